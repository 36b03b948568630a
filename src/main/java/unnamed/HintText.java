/*
 * Static arrays of Vietnamese prompt text, filled once by the class initializer: a send-failure
 * message, a ready question, and hints on which touch or key runs or jumps. Each array holds its
 * message at index 0 and an empty string at index 1, and the hints contain \n line breaks.
 */
package unnamed;

public final class HintText {
	
	public static String[] sendFailedMessages;
	public static String[] readyPrompts;
	public static String[] startHintsA;
	public static String[] startHintsB;
	public static String[] jumpHints;
	public static String[] farJumpHints;
	public static String[] runHints;
	public static String[] highJumpHints;
	public static int currentIndex = 0;
	
	static {
		String[] paymentPrompt = new String[] {"Bạn có muốn trả phí để cải thiện điểm? (2000đ)", ""};;
		sendFailedMessages = new String[] {"Gửi tin nhắn thất bại!", ""};;
		
		readyPrompts = new String[] {"Bạn đã sẵn sàng?", ""};;
		startHintsA = new String[] {"Chạm liên tục vào màn hình\n hoặc bấm phím OK / phím 5 để chạy.", ""};;
		startHintsB = new String[] {"Chạm liên tục vào đây\n hoặc bấm phím OK / phím 5 để chạy.", ""};;
		jumpHints = new String[] {"Chạm vào đây\n hoặc bấm phím lên / phím 2 để nhảy.", ""};;
		farJumpHints = new String[] {
			"Chạm liên tục vào đây\n hoặc bấm phím qua phải / phím 6 để nhảy xa hơn.", ""};;
		runHints = new String[] {"Chạm liên tục vào đây\n hoặc bấm phím OK / phím 5 để chạy.", ""};;
		highJumpHints = new String[] {"Chạm liên tục vào đây\n hoặc bấm phím lên / phím 2 để nhảy cao hơn.", ""};;
	}

}
