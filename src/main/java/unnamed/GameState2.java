package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen 9, the other games: lists the games of the server (request 0, "/highscore/?ctrl=games",
 * one game a line, title#subtitle#shortcode#keyword[#iconURL]; "R:" or empty for none). Row 0 is
 * the search field (typed text, then OK); OK on a game sends its keyword by SMS to its short code;
 * the right soft key opens the friend's number field (OK sends the app there, left soft closes).
 */
public final class GameState2 extends Core.Screen {
    /** One asset load of AssetLoader. */
    interface Loader {
        void load();
    }

    /** The list's cursor row (0 the search field, i + 1 game i) and its scroll offset. */
    static final class ScrollBar {
        int position, offset;

        void scrollTo(int x, int y) {
            offset = y;
        }
    }

    /** Row height and top of the list; the list ends 50 px above the screen's bottom. */
    private static final int ROW = 40, LIST_Y = 50;
    MessageBox messageBox;
    Core.TextField inputField;
    Core.TextField phoneField;
    ScrollBar scrollBar;
    /** The icons received, by game index. */
    Hashtable gameBoard;
    String statusText;
    int mode;
    int startX;
    SlotInfo smsRecipient;
    boolean unlimited;
    Loader[] imageLoaders;
    Loader[] soundLoaders;
    /** The list requests sent since the list was last empty (pages), and the games received. */
    private Vector pending, entries;
    private int pendingLimit = 5, entryLimit = 50;
    private boolean open;
    boolean busy;
    HighscoreUploader uploader;
    private ImageSet list;
    private Hashtable frames;
    private Image frameImage, backIcon;
    private int lastY;
    /** The stadium and grass strip drawn under the list, as on the other menu screens. */
    private Backdrop background;
    private Image topGrass, divider, bottomGrass;
    private int grassY;

    public final void reset() {
        messageBox = new MessageBox(this);
        inputField = new Core.TextField("", 25, 0);
        inputField.setBounds(10, 10, width - 20, 30, 0x3300);
        inputField.activate();
        phoneField = new Core.TextField("", 15, 0);
        phoneField.setBounds(20, (height >> 1) - 15, width - 40, 30, 0x3300);
        phoneField.activate();
        scrollBar = new ScrollBar();
        gameBoard = new Hashtable();
        frames = new Hashtable();
        pending = new Vector();
        entries = new Vector();
        uploader = new HighscoreUploader(this);
        list = new ImageSet(this);
        list.handler = new DialogState(this);
        refresh();
        try {
            frameImage = Image.createImage("/highscore/bang_thanh_tich_opacity.png");
            backIcon = Image.createImage("/bt_back.png");
            topGrass = Image.createImage("/map_chay/top_grass.png");
            divider = Image.createImage("/map_chay/bis_line.png");
            bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        grassY = height - (topGrass.getHeight() + divider.getHeight() + bottomGrass.getHeight() - 1);
        background = new Backdrop();
        background.initBuffer(grassY);
        setBusy(this, true);
        statusText = "... vui lòng đợi ...";
        showMessage(this, (short) 0, 1);
        mode = 2;
        startX = (width >> 1) - 5;
    }

    public final void releaseResources() {
        uploader.clear();
        list.release();
        frames = null;
        frameImage = null;
        backIcon = null;
        background = null;
        topGrass = divider = bottomGrass = null;
    }

    public final void tick() {
        if (messageBox.timer > 0) {
            messageBox.timer--;
        }
        inputField.update();
        phoneField.update();
    }

    public final void onKeyAction(int key) {
        // A message that stays (timer -1, a server error) goes at the next key.
        if (messageBox.timer < 0) {
            messageBox.timer = 0;
        }
        if (open) {
            if (key == 19) {
                new ReloadAction(this).execute();
            } else if (key == 18) {
                setOpen(this, false);
                Core.Network.send(GameplayScreen.gameTitle, phoneField.getText().trim(), new SmsSentNotice(this), new SmsFailedNotice(this));
            } else {
                phoneField.keyPressed(key);
            }
        } else if (key == 19) {
            switchScreen((short) 2);
        } else if (key == 20) {
            setOpen(this, true);
        } else if (key == 12 || key == 13) {
            scrollBar.position = Math.max(0, Math.min(scrollBar.position + (key == 12 ? -1 : 1), ImageSet.getItemCount(list)));
            int top = (scrollBar.position - 1) * ROW, view = height - LIST_Y - 50;
            if (top < scrollBar.offset) {
                scrollBar.scrollTo(0, Math.max(0, top));
            } else if (top + ROW > scrollBar.offset + view) {
                scrollBar.scrollTo(0, top + ROW - view);
            }
            if (key == 13 && scrollBar.position == ImageSet.getItemCount(list) && idle()) {
                new CapacityCheck(this).execute();
            }
        } else if (key == 18) {
            if (scrollBar.position == 0) {
                if (idle()) {
                    new SendSmsAction(this).execute();
                }
            } else {
                String[] game = (String[]) entries.elementAt(scrollBar.position - 1);
                smsRecipient = new SlotInfo(this);
                smsRecipient.index = scrollBar.position - 1;
                smsRecipient.title = game[0];
                smsRecipient.subtitle = game[1];
                smsRecipient.number = game[2];
                Core.Network.send(game[3], game[2], new SmsConfirmNotice(this), new GameDownloadFailedNotice(this));
            }
        } else if (scrollBar.position == 0) {
            inputField.keyPressed(key);
        }
    }

    public final void onPointerPressed(int x, int y) {
        // The back icon's 40 x 40 px bottom-left corner.
        if (x <= 40 && y >= Core.Game.screenHeight - 40) {
            switchScreen((short) 2);
        }
        lastY = y;
    }

    public final void onPointerDragged(int x, int y) {
        int max = Math.max(0, ImageSet.getItemCount(list) * ROW - (height - LIST_Y - 50));
        int offset = scrollBar.offset + lastY - y;
        lastY = y;
        scrollBar.scrollTo(0, Math.max(0, Math.min(offset, max)));
        if (offset > max && idle()) {
            new CapacityCheck(this).execute();
        }
    }

    /**
     * No request is running: a list request sent while one runs could start a second thread on
     * the loader's slot, which marks itself busy only once it runs.
     */
    private boolean idle() {
        return HighscoreUploader.getUrls(uploader)[0].length() == 0;
    }

    public final void paint(Graphics g) {
        background.paintScene(g, 0);
        for (int x = 0; x < width; x += 62) {
            g.drawImage(topGrass, x, grassY, 0);
            g.drawImage(divider, x, grassY + 13, 0);
            g.drawImage(bottomGrass, x, grassY + 34, 0);
        }
        GameUtil.fillTiledImage(g, 0, 0, width, height);
        drawBox(g, 5, 5, width - 10, 40, getFrameImage(), 0, 0, 0, 0, 0, 0, 0, 0, false);
        inputField.paint(g);
        String[] titles = ImageSet.getTitles(list), subtitles = ImageSet.getSubtitles(list);
        int count = ImageSet.getItemCount(list), listBottom = height - 50;
        g.setClip(0, LIST_Y, width, listBottom - LIST_Y);
        for (int i = 0; i < count; i++) {
            int rowY = LIST_Y + i * ROW - scrollBar.offset;
            if (i + 1 == scrollBar.position) {
                g.setColor(0xFFFFFF);
                g.fillRect(5, rowY, width - 10, ROW - 2);
            }
            if (list.images[i] != null) {
                g.drawImage(list.images[i], 10, rowY + 4, 20);
            }
            GameUtil.drawTextWithColor(g, titles[i], 48, rowY + 2, 0, 0x3300);
            Core.Game.resources.small_text.draw(g, subtitles[i], 48, rowY + 21, 0, 0x333333);
        }
        g.setClip(0, 0, width, height);
        if (scrollBar.position == 0) {
            g.setColor(0xFFFFFF);
            g.drawRect(7, 7, width - 15, 35);
        }
        if (busy) {
            GameUtil.drawTextWithColor(g, statusText, startX, Math.min(LIST_Y + count * ROW - scrollBar.offset, listBottom) + 5, 2, 0x3300);
        }
        g.drawImage(backIcon, 10, height - 10, 36);
        if (open) {
            drawBox(g, 10, phoneField.y - 10, width - 20, 50, getFrameImage(), 0, 0, 0, 0, 0, 0, 0, 0, false);
            phoneField.paint(g);
        }
        messageBox.paint(g);
    }

    /**
     * A reply of the list request (code 0); null when it failed (the error is in the message box).
     * Other codes are icon requests that ended in text: the loader keeps one status for both slots.
     */
    void onTextReceived(short code, String text) {
        synchronized (Core.Game.screenManager) {
            if (code != 0) {
                return;
            }
            busy = false;
            if (text == null || text.length() == 0 || text.startsWith("R:")) {
                return;
            }
            int first = entries.size();
            String[] lines = NumberRenderer.split(text, "\n");
            for (int i = 0; i < lines.length; i++) {
                String[] game = NumberRenderer.split(lines[i].trim(), "#");
                if (game.length >= 4) {
                    entries.addElement(game);
                }
            }
            refresh();
            nextIcon(first);
        }
    }

    /** An icon (code = game index + 1), fetched one after another; or a list reply (code 0). */
    void onDataReceived(short code, byte[] data) {
        if (code == 0) {
            try {
                onTextReceived(code, new String(data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }
        synchronized (Core.Game.screenManager) {
            if (code <= entries.size()) {
                try {
                    gameBoard.put(new Integer(code - 1), Image.createImage(data, 0, data.length));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refresh();
                nextIcon(code);
            }
        }
    }

    /** Fetches the icon of the first game from index i on that has one. */
    private void nextIcon(int i) {
        for (; i < entries.size(); i++) {
            String[] game = (String[]) entries.elementAt(i);
            if (game.length > 4 && game[4].length() > 0) {
                uploader.submit((short) (i + 1), game[4]);
                return;
            }
        }
    }

    /** Rebuilds the list shown from the games and icons, e.g. after the list was cleared. */
    void refresh() {
        int n = entries.size();
        String[] titles = new String[n], subtitles = new String[n], keywords = new String[n];
        list.images = new Image[n];
        for (int i = 0; i < n; i++) {
            String[] game = (String[]) entries.elementAt(i);
            titles[i] = game[0];
            subtitles[i] = game[1];
            keywords[i] = game[3];
            list.images[i] = (Image) gameBoard.get(new Integer(i));
        }
        ImageSet.setTitles(list, titles);
        ImageSet.setSubtitles(list, subtitles);
        ImageSet.setFragments(list, keywords);
        ImageSet.setItemCount(list, n);
    }

    /**
     * Sends list request code (arg rides along as its record id) for the games after those
     * received, matching the search text when there is one.
     */
    static void showMessage(GameState2 screen, short code, int arg) {
        if (screen.entries.isEmpty()) {
            screen.pending.removeAllElements();
        }
        String search = screen.inputField.getText().trim();
        StringBuffer suffix = new StringBuffer("/?ctrl=games&from=").append(screen.entries.size());
        if (search.length() > 0) {
            suffix.append("&q=");
            try {
                byte[] bytes = search.getBytes("UTF-8");
                for (int i = 0; i < bytes.length; i++) {
                    int c = bytes[i] & 0xFF;
                    if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                        suffix.append((char) c);
                    } else {
                        suffix.append('%').append(Integer.toHexString(0x100 | c).substring(1));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        screen.pending.addElement(suffix.toString());
        screen.uploader.submitScore(arg, code, suffix.toString());
    }

    static Vector getPending(GameState2 screen) {
        return screen.pending;
    }

    static int getPendingLimit(GameState2 screen) {
        return screen.pendingLimit;
    }

    static Vector getEntries(GameState2 screen) {
        return screen.entries;
    }

    static int getEntryLimit(GameState2 screen) {
        return screen.entryLimit;
    }

    static void setOpen(GameState2 screen, boolean open) {
        screen.open = open;
    }

    /** While busy the list shows statusText below its last game. */
    public static void setBusy(GameState2 screen, boolean busy) {
        screen.busy = busy;
    }

    Image getFrameImage() {
        return frameImage;
    }

    /**
     * A framed box in the panels' style: the inside tiled with the fill image, the frame of
     * HighscoreBanner. The slice sizes and the last flag are not needed for it.
     */
    void drawBox(Graphics g, int x, int y, int w, int h, Image fill, int a, int b, int c, int d, int e, int f, int i, int j, boolean k) {
        g.setClip(x + 4, y + 4, w - 8, h - 8);
        for (int tileY = y; tileY < y + h; tileY += fill.getHeight()) {
            for (int tileX = x; tileX < x + w; tileX += fill.getWidth()) {
                g.drawImage(fill, tileX, tileY, 20);
            }
        }
        g.setClip(0, 0, Core.Game.screenWidth, Core.Game.screenHeight);
        Integer size = new Integer(w << 16 | h);
        HighscoreBanner frame = (HighscoreBanner) frames.get(size);
        if (frame == null) {
            frame = new HighscoreBanner();
            frame.buildPanel(w, h);
            frames.put(size, frame);
        }
        frame.paint(g, x, y);
    }
}
