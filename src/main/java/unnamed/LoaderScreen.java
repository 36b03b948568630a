/*
 * Splash and startup screen: reset loads the splash image and records the start time, then each
 * tick call advances a small state machine by one step. The loading step parses a bundled config
 * resource, asks a game-info endpoint over HTTP for a replacement config, and loads saved progress
 * from the record store into GameUtil. After at least one second since reset the screen switches
 * to screen 1. Config values land in static fields, so a later parse overwrites an earlier one.
 */
package unnamed;

import Core.Screen;
import Core.GMain;
import Core.Game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoaderScreen extends Screen {
    public static String serverHost = "scores.example";
    /**
     * The default pair of port strings; a config replaces the whole pair only when it supplies
     * exactly two.
     */
    public static String[] serverPorts = new String[]{"2000", "9002"};
    private int state;
    private Image splashImage;
    private long startTime;
    /**
     * The piece at index 2 of the latest parsed config, sent as the last part of the User-Agent
     * header.
     */
    private String clientVersion;
    /**
     * Seven rows of three strings; config pieces at indices 4 to 10 each replace one row, in
     * order, when they have exactly three '#'-separated fields.
     */
    public static String[][] modeTable = new String[][]{{"1", "1000", "9001"}, {"2", "2000", "9002"}, {"3", "3000", "9003"}, {"4", "4000", "9004"}, {"5", "5000", "9005"}, {"10", "10000", "9006"}, {"15", "15000", "9007"}};

    /**
     * Must run before tick: startTime is what the one-second hold in state 3 measures from, and
     * splashImage is what paint draws.
     */
    public final void reset() {
        this.state = 0;
        try {
            this.splashImage = Image.createImage("/jamo.png");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.startTime = System.currentTimeMillis();
    }

    public final void releaseResources() {
        this.splashImage = null;
    }

    public final void tick() {
        if (this.state == 0) {
            this.state = 1;
        } else if (this.state == 1) {
            this.state = 2;

            // Read the bundled config, then ask the server for an updated one
            try {
                // The bundled config is applied first, so its values stand whenever the request
                // fails, is refused or returns nothing usable.
                this.parseServerConfig(readCodeFile());
                MainMenu.showOtherGames = false;
                String url = "http://" + serverHost + "/highscore/?ctrl=gameinfo";

                try {
                    // The User-Agent carries the player name, the device name and the client
                    // version.
                    HttpConnection connection = (HttpConnection) Connector.open(url, Connector.READ);
                    connection.setRequestProperty("User-Agent", "J2ME;" + GameplayScreen.playerName + "-" + Game.deviceName + ";" + this.clientVersion);
                    if (connection.getResponseCode() == 200) {
                        InputStream input = connection.openInputStream();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                        int read;
                        while((read = input.read()) != -1) {
                            buffer.write(read);
                        }

                        byte[] data = buffer.toByteArray();
                        buffer.close();
                        String response = new String(data);
                        // An empty body or one starting with "R:" keeps the bundled values and
                        // hides the other-games entry; any other body is parsed as a full config
                        // over the bundled one.
                        if (!response.startsWith("R:") && !"".equals(response)) {
                            MainMenu.showOtherGames = true;
                            this.parseServerConfig(response);
                        } else {
                            MainMenu.showOtherGames = false;
                        }
                    } else {
                        MainMenu.showOtherGames = false;
                    }
                } catch (SecurityException | IOException e) {
                    MainMenu.showOtherGames = false;
                } catch (Exception e) {
                    MainMenu.showOtherGames = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sits outside both try blocks, so saved progress loads whatever happened to the
            // config.
            loadGameData();
        } else if (this.state == 2) {
            this.state = 3;
        } else if (this.state == 3) {
            // Keep the splash visible for at least one second
            if (System.currentTimeMillis() - this.startTime > 1000L) {
                this.state = 4;
                return;
            }
        } else if (this.state == 4) {
            // State 5 matches no branch, so later ticks do nothing after the switch.
            this.state = 5;
            this.switchScreen((short)1);
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        // Anchor 3 is HCENTER | VCENTER, centering the splash on a black screen.
        graphics.drawImage(this.splashImage, Game.screenWidth / 2, Game.screenHeight / 2, 3);
    }

    /**
     * Builds the text one byte per char so a config split over lines parses as one string; on an
     * I/O error it returns what was read so far, untrimmed.
     */
    private static String readCodeFile() {
        String code = "";

        try {
            InputStream stream = GMain.gMidlet.getClass().getResourceAsStream("/code.dat");
            int read;
            while ((read = stream.read()) != -1) {
                // Skip line breaks and tabs
                if (read != 10 && read != 13 && read != 9) {
                    code = code + (char) read;
                }
            }

            stream.close();
            code = code.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Piece 0 is "title#target", piece 2 the client version, piece 3 two '#'-separated ports and
     * pieces 4 to 10 the modeTable rows. For example "Quiz#srv:x:1.2:2100#9100" sets gameTitle
     * "Quiz", serverUrl "srv", clientVersion "1.2" and serverPorts {"2100", "9100"}, leaving
     * modeTable as it was. Null or empty input changes nothing.
     */
    private void parseServerConfig(String config) {
        if (config != null && !config.equals("")) {
            try {
                String[] parts = NumberRenderer.split(config, ":");
                // A config with fewer than three pieces throws here, and the catch below leaves
                // every field unchanged.
                this.clientVersion = parts[2];
                if (parts.length > 0) {
                    config = parts[0];
                }

                int hashIndex;
                // Splits at the first '#' only when it is neither the first nor the last
                // character; "#x", "x#" or no '#' at all clears both title and URL.
                if ((hashIndex = config.indexOf('#')) > 0 && hashIndex < config.length() - 1) {
                    GameplayScreen.gameTitle = config.substring(0, hashIndex).trim();
                    GameplayScreen.serverUrl = config.substring(hashIndex + 1).trim();
                } else {
                    GameplayScreen.serverUrl = "";
                    GameplayScreen.gameTitle = "";
                }

                String[] entry;
                if (parts.length >= 4) {
                    entry = NumberRenderer.split(parts[3], "#");
                    if (entry.length == 2) {
                        // A piece with any other field count keeps the current ports.
                        serverPorts = entry;
                    }
                }

                if (parts.length >= 5) {
                    entry = NumberRenderer.split(parts[4], "#");
                    if (entry.length == 3) {
                        modeTable[0] = entry;
                    }
                }

                if (parts.length >= 6) {
                    entry = NumberRenderer.split(parts[5], "#");
                    if (entry.length == 3) {
                        modeTable[1] = entry;
                    }
                }

                if (parts.length >= 7) {
                    entry = NumberRenderer.split(parts[6], "#");
                    if (entry.length == 3) {
                        modeTable[2] = entry;
                    }
                }

                if (parts.length >= 8) {
                    entry = NumberRenderer.split(parts[7], "#");
                    if (entry.length == 3) {
                        modeTable[3] = entry;
                    }
                }

                if (parts.length >= 9) {
                    entry = NumberRenderer.split(parts[8], "#");
                    if (entry.length == 3) {
                        modeTable[4] = entry;
                    }
                }

                if (parts.length >= 10) {
                    entry = NumberRenderer.split(parts[9], "#");
                    if (entry.length == 3) {
                        modeTable[5] = entry;
                    }
                }

                if (parts.length >= 11) {
                    entry = NumberRenderer.split(parts[10], "#");
                    if (entry.length == 3) {
                        modeTable[6] = entry;
                    }
                }
            } catch (Exception e) {
                // Values assigned before the exception keep their new contents.
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores saved progress from the RS_DATA_GAME store into GameUtil; the first record holds
     * six separator-joined fields: sequence, selected index, credits, seven comma-separated
     * scores, five names and five high scores.
     */
    private static void loadGameData() {
        try {
            String[] records = ButtonView.loadRecords("RS_DATA_GAME", 1);
            // With no saved record, GameUtil gets defaults (-1 scores, empty names) and
            // RaceScreen.saveRaceData is called.
            if (records == null) {
                GameUtil.sequence = 0;
                GameUtil.selectedIndex = -1;
                GameUtil.setCredits(0);
                GameUtil.scores = new int[]{-1, -1, -1, -1, -1, -1, -1};
                GameUtil.highScores = new int[]{-1, -1, -1, -1, -1};
                GameUtil.highScoreNames = new String[]{"", "", "", "", ""};
                RaceScreen.saveRaceData();
            } else {
                String[] fields = NumberRenderer.split(records[0], "\u0015");
                // An empty field keeps the value GameUtil already holds.
                if (fields[0] != null && !fields[0].equals("")) {
                    GameUtil.sequence = Integer.parseInt(fields[0]);
                }

                if (fields[1] != null && !fields[1].equals("")) {
                    GameUtil.selectedIndex = Integer.parseInt(fields[1]);
                }

                if (fields[2] != null && !fields[2].equals("")) {
                    GameUtil.setCredits(Integer.parseInt(fields[2]));
                }

                String[] parts;
                if (fields[3] != null && !fields[3].equals("") && (parts = NumberRenderer.split(fields[3], ",")) != null) {
                    // A list of the wrong length resets that array to its defaults; an empty field
                    // leaves the array untouched.
                    if (parts.length == 7) {
                        GameUtil.scores = new int[parts.length];

                        for(int i = 0; i < parts.length; ++i) {
                            GameUtil.scores[i] = Integer.parseInt(parts[i]);
                        }
                    } else {
                        GameUtil.scores = new int[]{-1, -1, -1, -1, -1, -1, -1};
                    }
                }

                if (fields[4] != null && !fields[4].equals("") && (parts = NumberRenderer.split(fields[4], ",")) != null) {
                    if (parts.length == 5) {
                        GameUtil.highScoreNames = new String[parts.length];

                        for (int i = 0; i < parts.length; ++i) {
                            GameUtil.highScoreNames[i] = parts[i];
                        }
                    } else {
                        GameUtil.highScoreNames = new String[]{"", "", "", "", ""};
                    }
                }

                if (fields[5] != null && !fields[5].equals("") && (parts = NumberRenderer.split(fields[5], ",")) != null) {
                    if (parts.length == 5) {
                        GameUtil.highScores = new int[parts.length];

                        for (int i = 0; i < parts.length; ++i) {
                            GameUtil.highScores[i] = Integer.parseInt(parts[i]);
                        }

                        return;
                    }

                    GameUtil.highScores = new int[]{-1, -1, -1, -1, -1};
                }

            }
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric entry or a record with fewer than six
            // fields, drops the partial load, restores every default and calls saveRaceData as for
            // a missing record.
            GameUtil.sequence = 0;
            GameUtil.selectedIndex = -1;
            GameUtil.setCredits(0);
            GameUtil.scores = new int[]{-1, -1, -1, -1, -1, -1, -1};
            GameUtil.highScores = new int[]{-1, -1, -1, -1, -1};
            GameUtil.highScoreNames = new String[]{"", "", "", "", ""};
            RaceScreen.saveRaceData();
        }
    }
}
