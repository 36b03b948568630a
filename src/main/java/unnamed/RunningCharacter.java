/*
 * Animates a race character with two exclusive states, idle and sprinting, and draws it relative
 * to the scrolled view. advanceCooldown is the per-tick step, setIdle and celebrate switch state
 * through resetFlags, and reset returns the sprite to its start point in the idle state. Only six
 * images per character are loaded, and the sprint loop's highest index, 5, is the last of them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RunningCharacter extends Sprite {
    
    public double[] finishTimes = new double[]{-1.0D, -1.0D, -1.0D};
    public int[] finishPoints = new int[]{0, 0, 0};
    public int[] triggered = new int[]{0, 0};
    public double[] speedBandsA = new double[]{28.75D, 26.25D, 23.125D, 20.0D};
    public double[] speedBandsB = new double[]{31.25D, 28.125D, 25.625D, 22.5D};
    public double[] effectFrames = new double[]{28.75D, 25.625D, 23.125D, 20.0D};
    
    public boolean finished;
    private boolean idle;
    private boolean sprinting;
    
    public long animator;
    
    /**
     * Band from the last sprinting tick, 1 to 4; each sprint image shows for speedBand + 1 ticks.
     */
    private int speedBand;
    
    public RunningCharacter(int characterIndex, double startX, double startY) {
        // frameCount carries the character index, which chooses the image folder below.
        this.frameCount = characterIndex;
        this.imageCount = 0;
        this.loadIndex = 0;
        this.frameWidth = 0;
        this.alpha = 0.0D;
        this.rotation = 0.0d;
        this.scaleX = 0.0D;
        this.scaleY = 0.0D;
        this.frameHeight = 1;
        
        this.animator = 0L;
        this.triggered = new int[]{0, 0};
        
        this.setPosition(startX, startY);
        this.setVelocity(startX, startY);
        this.setAcceleration(startX, startY);
        this.visible = true;
        this.finished = false;
        this.resetFlags();
        // resetFlags clears idle first so that the guard in setIdle passes.
        this.setIdle();
        int charType = this.frameCount;
        
        try {
            String folder = "";
            switch(charType) {
                case 0: folder = "thoxanh"; break;
                case 1: folder = "vit"; break;
                case 2: folder = "cu"; break;
                case 3: folder = "cho"; break;
                case 4: folder = "thohong"; break;
            }
            this.allocateImages(6);
            this.loadImage("/nhanvat/" + folder + "/dung/0.png");
            this.loadImage("/nhanvat/" + folder + "/dung/1.png");
            this.loadImage("/nhanvat/" + folder + "/chay/0.png");
            this.loadImage("/nhanvat/" + folder + "/chay/1.png");
            this.loadImage("/nhanvat/" + folder + "/chay/2.png");
            this.loadImage("/nhanvat/" + folder + "/chay/3.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Restores the constructor's starting values without reloading images, moves the sprite back
     * to ax, ay and replaces triggered with a new array. resetFlags runs before setIdle so that
     * idle is set again even if it already was.
     */
    public final void reset() {
        this.imageCount = 0;
        this.frameWidth = 0;
        this.alpha = 0.0D;
        this.rotation = 0.0D;
        this.scaleX = 0.0D;
        this.scaleY = 0.0D;
        this.frameHeight = 1;
        this.animator = 0L;
        this.triggered = new int[]{0, 0};
        this.setPosition(this.ax, this.ay);
        this.setVelocity(this.ax, this.ay);
        this.visible = true;
        this.finished = false;
        this.resetFlags();
        this.setIdle();
    }
    
    private void resetFlags() {
        this.idle = false;
        this.sprinting = false;
    }
    
    /**
     * Per-tick animation step that does nothing while invisible; the idle state holds image 0
     * while its counter cycles every 3 ticks.
     */
    public final void advanceCooldown() {
        if (this.visible) {
            if (this.idle) {
                this.frameWidth++;
                if (this.frameWidth > 2) {
           
                    this.frameWidth = 0;
                    this.imageCount++;
                    if (this.imageCount > 0) {
                        this.imageCount = 0;
                 
                    }
                }
            } else if (this.sprinting) {
                
                // Faster runners advance the animation in fewer ticks
                if (this.rotation <= this.speedBandsA[0] + 50.0 && this.rotation > this.speedBandsA[1]) {
                    this.speedBand = 1;
                } else if (this.rotation <= this.speedBandsA[1] && this.rotation > this.speedBandsA[2]) {
                    this.speedBand = 2;
                } else if (this.rotation <= this.speedBandsA[2] && this.rotation > this.speedBandsA[3]) {
                    this.speedBand = 3;
                } else {
                    this.speedBand = 4;
                }

                // The band is the tick threshold. rotation in (26.25, 78.75] gives band 1,
                // (23.125, 26.25] gives band 2 and (20, 23.125] gives band 3; anything else gives
                // band 4. For example, rotation 24 gives band 2, so each image shows for 3 ticks.
                int ticksPerFrame = this.speedBand; 
            

                
                this.frameWidth++;
                if (this.frameWidth > ticksPerFrame) {
                   
                    this.frameWidth = 0;
                    this.imageCount++;
                    // Sprinting cycles images 2 to 5.
                    if (this.imageCount > 5) {
                        this.imageCount = 2;
                
                    }
                }
            }
            this.setVelocity(this.x, this.y);
        }
    }
    
    public final void setIdle() {
        if (!this.idle) {
          
            this.resetFlags();
            this.idle = true;
            this.imageCount = 0;
            this.frameWidth = 0;
        }
    }
    
    /**
     * Switches to sprinting starting at image 2; repeat calls while sprinting do nothing.
     */
    public final void celebrate() {
        if (!this.sprinting) {
           
            this.resetFlags();
            this.sprinting = true;
            this.imageCount = 2;
            this.frameWidth = 0;
        }
    }
    
    public final void paint(Graphics g) {
        // Draws only when the current index is below loadIndex and holds an image. Anchor 33 is
        // HCENTER|BOTTOM, so x, y is the sprite's bottom center, shifted by the two scroll
        // offsets.
        if (this.visible && this.images != null && this.imageCount < this.loadIndex && this.images[this.imageCount] != null) {
            g.drawImage(this.images[this.imageCount], (int)(this.x - GameUtil.scrollOffset), (int)(this.y - GameUtil.distance), 33);
        }
    }
}
