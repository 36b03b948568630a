package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handles the scrollable About screen: renders the developer/credits panel with
 * a back button.
 */
public final class AboutScreen extends Core.Screen {
	/** Frame drawn around the main content panel. */
	private HighscoreBanner frame;

	/** Timer used for back-button bounce animation. */
	private int bounceCounter;

	/** X-position of the back button panel. */
	private int backX;

	/** Y-position of the back button panel. */
	private int backY;

	/** Left edge X-position of the main content panel. */
	private int panelX;

	/** Y-position of the main content panel. */
	private int panelY;

	/** X-position for text within the main panel. */
	private int textX;

	/** Horizontal offset for back button bounce animation. */
	private int bounceOffset;

	/** Width of the main content panel. */
	private int panelWidth;

	/** Top Y-position for content viewport within the main panel. */
	private int viewTop;

	/** Flag indicating if scrolling is paused by user or interaction. */
	private boolean scrollPaused = false;

	/** Current scroll position Y-coordinate. */
	private int scrollY;

	/** Array storing credit sections: [title, value] pairs. */
	private String[][] sections;

	/** Pre-wrapped text lines for each section's value. */
	private String[][] wrappedLines = null;

	/** Height of the main content panel. */
	private int panelHeight;

	/** Background scene drawn behind the panel. */
	private Backdrop background;

	/** Bottom grass tile. */
	private Image bottomGrass;

	/** Top grass tile. */
	private Image topGrass;

	/** Line tile drawn between the grass rows. */
	private Image bisLine;

	/** Y-position where the ground tiles start. */
	private int groundY;

	/** Back button image. */
	private Image backButton;
	
	/**
	 * Initializes the About screen: sets up layout dimensions, credits content,
	 * loads assets, and configures the back button.
	 */
	public final void reset() {
		// Calculate layout dimensions
		panelWidth = 280;

		panelY = 20;
		// Leaves 20 px above the panel and 40 px below it for the back button; a 320-high canvas
		// gives a 260-high panel.
		panelHeight = Core.Game.screenHeight - panelY * 3;

		// Centers the 280-wide panel; a 360-wide canvas gives panelX 40, and a canvas narrower
		// than 280 gives a negative X.
		panelX = Core.Game.screenWidth / 2 - panelWidth / 2;

		textX = panelX + 10;

		viewTop = panelY + 10;

		// Back button position calculation
		backX = 10;
		// This is the button's bottom edge, because it is drawn with anchor 36 (Graphics.BOTTOM |
		// Graphics.LEFT).
		backY = Core.Game.screenHeight - 10;

		// The sign flips in tick(), so the button swings between -3 and +3 px.
		bounceOffset = 3;

		// Define credits sections
		sections = new String[][] {
				{ "VUI CÙNG SEAGAMES", "Phiên bản 1.0" },
				{
						"Giới thiệu chung",
						"Đại hội Thể thao Đông Nam Á hay Đông Nam Á Vận Hội (tiếng Anh: SEA Games hay Southeast Asian Games), là một sự kiện thể thao tổ chức hai năm một lần với sự tham gia của các vận động viên từ 11 nước khu vực Đông Nam Á hiện nay. Gameplay Vui cùng SeaGames 27 sẽ  tái hiện lại những bộ môn thể thao huyền thoại và nổi tiếng được nhiều người yêu thích trong thế vận hội seagames 27 lần này..." },
				{
						"Cách thức lưu điểm",
						"Bằng cách cố gắng chinh phục các màn chơi, mỗi khi kết thúc màn chơi đó người chơi sẽ được hệ thống cập nhật điểm số của mình lên server, hãy chú ý những event từ nhà sản xuất, nếu bạn muốn dành cho mình những phần quà vô cùng hấp dẫn thì điểm số là một trong những thành phần quan trọng để bạn gặt hái cho mình vô vàn những phần quà đấy." },
				{
						"Lotus Games",
						"Được thành lập từ năm 2010 từ một bộ phận của Tập đoàn Hoa Sen, Lotus Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Lotus Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Lotus Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như SkyLink, StarCom..." },
				{ "Kịch bản", "- Đỗ Văn Bình\n- Vũ Thị Lan" },
				{ "Lập trình", "- Bùi Đức Long\n- Đặng Văn Khoa" },
				{ "Tester", "- Lý Gia Phúc" },
				{ "Đồ họa", "- Hồ Thu Trang\n- Mai Bảo Châu" },
				{ "Bản quyền", " Lotus Games" } };

		// Set initial scroll position and pause state
		scrollY = Core.Game.screenHeight / 2;
		scrollPaused = false;

		// Pre-wrap each section's text for content display
		wrappedLines = new String[sections.length][];
		for (int i = 0; i < wrappedLines.length; i++) {
			// The wrap width is the panel width less the 10 px text inset on each side, matching
			// textX.
			wrappedLines[i] = GameUtil.wrapText(sections[i][1], panelWidth - 20, false);
		}

		// Load required image assets
		try {
			// Lazy load assets
			if (bottomGrass == null) {
				bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
			}
			if (topGrass == null) {
				topGrass = Image.createImage("/map_chay/top_grass.png");
			}
			if (bisLine == null) {
				bisLine = Image.createImage("/map_chay/bis_line.png");
			}
		} catch (IOException e1) {
			// A failed load is only logged, but the ground layout below needs all three tiles.
			e1.printStackTrace();
		}

		// Create the background and place the ground tiles at the bottom
		if (this.background == null) {
			this.background = new Backdrop();
		}

		// The three tile rows overlap by 1 px, so the ground is 1 px shorter than the sum of their
		// heights.
		groundY = Core.Game.screenHeight
				- (topGrass.getHeight() + bisLine.getHeight() + bottomGrass.getHeight() - 1);

		this.background.initBuffer(groundY);

		// Frame setup for panel border
		frame = new HighscoreBanner();
		frame.buildPanel(panelWidth, panelHeight);

		// Load back button image
		try {
			backButton = Image.createImage("/bt_back.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates animation state for back button bounce effect
	 */
	public final void tick() {
		bounceCounter++;
		// The counter reaches 7 before resetting, so the direction flips every 7 update calls.
		if (bounceCounter > 6) {
			bounceCounter = 0;
			bounceOffset = 0 - bounceOffset;
		}
	}

	/**
	 * Handles key input for pausing/resuming scroll and leaving the screen.
	 */
	public final void onKeyAction(int key) {
		switch (key) {
		case 18:
			// Toggle scroll pause
			scrollPaused = !scrollPaused;
			break;
		case 19:
			// This does the same thing as tapping the back-button area.
			switchScreen((short) 2);
			break;
		}
	}

	/**
	 * Handles pointer press events for back button and scroll pause toggle.
	 */
	public final void onPointerPressed(int x, int y) {
		// The back button's hit area is the 40x40 corner at the bottom left, and any other tap
		// toggles the scroll pause.
		if (x <= 40 && y >= Core.Game.screenHeight - 40) {
			// Back button pressed
			switchScreen((short) 2);
		} else {
			scrollPaused = !scrollPaused;
		}
	}

	/**
	 * Draws the scrolling text and manages auto-scroll logic. Handles word-wrapped
	 * credits rendering.
	 */
	public final void paint(Graphics graphics) {
		// Draw background
		if (this.background != null) {
			this.background.paintScene(graphics, 0);
		}

		// Draws the ground
		// Render repeating tile rows for bottom decoration
		int yPos = groundY;
		// The row offsets 13 and 22 and the 62 px step are fixed numbers, so they must match the
		// tile image sizes.
		int lineY = yPos + 13;
		int bottomY = lineY + 22 - 1;

		for (int x = 0; x < Core.Game.screenWidth; x += 62) {
			graphics.drawImage(topGrass, x, yPos, 0);
			graphics.drawImage(bisLine, x, lineY, 0);
			graphics.drawImage(bottomGrass, x, bottomY, 0);
		}

		// Draw main panel (background and border) Panel fill tiling logic
		GameUtil.fillTiledImage(graphics, panelX + 1, panelY + 1, panelWidth - 2, panelHeight - 2);

		// Draw panel foreground frame
		if (frame != null) {
			frame.paint(graphics, panelX, panelY);
		}

		// Draw back button with animated offset
		graphics.drawImage(backButton, backX + bounceOffset, backY, 36);

		// wrappedLines is filled in reset() together with sections, so it is indexed in step with
		// it.
		if (sections != null) {
			// Draw each section of text. Auto-scroll logic for the about text
			int currentDrawY = scrollY;

			for (int i = 0; i < sections.length; i++) {
				// Header
				if (currentDrawY > viewTop && currentDrawY < viewTop + panelHeight - 40) {
					GameUtil.drawTextWithColor(graphics, sections[i][0], textX, currentDrawY, 0, 13311);
				}
				// Each header takes 25 px, each wrapped line 15 px, and each section gets 15 px
				// more at its end.
				currentDrawY += 25;

				// Content (white wrapped text)
				for (int j = 0; j < wrappedLines[i].length; j++) {
					if (currentDrawY > viewTop && currentDrawY < viewTop + panelHeight - 40) {
						GameUtil.drawTextWhite(graphics, wrappedLines[i][j], textX, currentDrawY, 0, 0xFFFFFF);
					}
					currentDrawY += 15; // moderate line spacing
				}
				currentDrawY += 15; // extra space between sections
			}

			// Auto-scroll logic
			if (!scrollPaused) {
				// After the loop, currentDrawY is just below the last line. Once that is above
				// viewTop + 44, the text restarts from the bottom of the band. Scrolling is 1 px
				// per paint, so its speed follows the frame rate.
				if (currentDrawY < viewTop + 44) {
					scrollY = viewTop + panelHeight - 40;
				} else {
					scrollY--;
				}
			}
		}
	}

	/**
	 * Releases the background scene.
	 */
	public final void releaseResources() {
		// reset() recreates the background, because it checks for null.
		background = null;
	}
}
