/*
 * Shows a message in a framed box above the bottom of the owner's area: show stores the text, sets
 * timer to 50 and lays it out, and paint draws the frame and the wrapped lines while timer is
 * non-zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Message box display component.
 */
final class MessageBox {
    private String message;
    private String[] lines;
    private int boxWidth;
    private int boxHeight;
    private int boxX;
    private int boxY;
    /**
     * Public; paint and layout both do nothing while it is 0.
     */
    public int timer;
    private final GameState2 owner;

    MessageBox(GameState2 parent) {
        this.owner = parent;
        timer = 0;
    }

    public final void show(String text) {
        this.message = text;
        this.timer = 50;
        layout();
    }

    public final void paint(Graphics graphics) {
        if (timer == 0 || lines == null) return;
        graphics.setClip(owner.x, owner.y, owner.width, owner.height);
        owner.drawBox(graphics, owner.messageBox.boxX, owner.messageBox.boxY, owner.messageBox.boxWidth,
                owner.messageBox.boxHeight, owner.getFrameImage(),
                18, 16, 11, 9, 20, 70, 16, 20, true);
        // Draw each line of the message
        for (int i = 0; i < lines.length; i++) {
            GameUtil.drawTextWithColor(graphics, lines[i], Core.Game.screenWidth >> 1, owner.messageBox.boxY + 13 + i * 18, 2, 0x3300);
        }
    }

    public final void layout() {
        if (timer == 0 || message == null || message.length() == 0) return;
        boxWidth = owner.width - 50;
        // Text is wrapped 10 pixels narrower than the box, which is itself 50 narrower than the
        // owner.
        lines = GameUtil.wrapText(message, boxWidth - 10, true);
        // 18 pixels per line plus 20 of padding, so two lines give 56; the box bottom always sits
        // 70 pixels above the screen bottom, less owner.y.
        boxHeight = (lines.length * 18) + 20;
        boxX = (Core.Game.screenWidth - boxWidth) >> 1;
        boxY = Core.Game.screenHeight - owner.y - boxHeight - 70;
    }
}
