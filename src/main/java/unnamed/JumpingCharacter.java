/*
 * Animates one race character through exclusive states (running, sprinting, jumping, landed and
 * sad), with update called once per tick to step the active state's image and, while jumping, to
 * move the sprite vertically. The setRunning, setJumping and setSad methods and the landing code
 * all call reset first, which clears every state flag, so the chain of ifs in update acts on one
 * state at a time. A jump ends when y passes ay, then turns into landed or sad depending on alpha.
 * A separate two-frame splash sprite is stepped at the end of every visible update.
 */
package unnamed;

public final class JumpingCharacter extends Sprite {
    
    /**
     * Lower bounds of the sprint speed bands, checked against rotation from the top band down; the
     * first entry plus 50 is the upper limit of band 1.
     */
    public double[] speedBands = new double[]{25.0D, 22.5D, 20.0D, 17.5D};
    
    public double verticalSpeed;
    public boolean jumping;
    
    public boolean finished;
    public boolean sprinting;
    public int jumpCount;
    
    private boolean sad;
    private boolean landed;
    private boolean running;
    
    /**
     * Counted down once per jump tick; while it is 20 or more, the jump image is pinned at 7, and
     * once jumpPower has fallen to minJumpPower the sprite hangs without moving.
     */
    public int airTime;
    /**
     * Subtracted from jumpPower to get each jump tick's upward step, so the step turns negative,
     * which means falling, once jumpPower drops below it.
     */
    public int minJumpPower;
    public int jumpPower;
    /**
     * Band chosen on the last sprinting tick, 1 to 4; it doubles as the tick threshold, so each
     * sprint image shows for speedBand + 1 ticks.
     */
    private int speedBand;
    
    /**
     * Played at most once per qualifying landing, stepped in update and hidden after its last
     * frame.
     */
    public SpriteImage splashEffect;
    
    public JumpingCharacter(int characterIndex, double startX, double startY) {
        // frameCount holds the character index here; it picks the image folder below.
        this.frameCount = characterIndex;
        this.imageCount = 0;
        this.loadIndex = 0;
        this.frameWidth = 0;
        this.alpha = 0.0D;
        this.rotation = 0.0D;
        this.scaleX = 0.0D;
        this.scaleY = 0.0D;
        this.verticalSpeed = 0.0D;
        // reset and setJumping do not restore these jump values.
        this.minJumpPower = 10;
        this.jumpPower = 22;
        this.frameHeight = 1;
        this.jumpCount = 0;
        this.setPosition(startX, startY);
        // The start point is also passed to setAcceleration; update uses ay as the ground line
        // that ends a jump.
        this.setAcceleration(startX, startY);
        this.visible = true;
        this.finished = false;
        // reset clears every flag so that the !running guard in setRunning passes and the sprite
        // starts in the running state.
        this.reset();
        this.setRunning();
        
        // Sand splash shown on landing
        this.splashEffect = new SpriteImage(0.0D, 0.0D, 0, 0);
        this.splashEffect.visible = false;
        // Room for two splash frames; the splash hides itself once frameIndex reaches loadedCount.
        this.splashEffect.allocateFrames(2);
        this.splashEffect.loadFrame("/hieuung/catbay_0.png");
        this.splashEffect.loadFrame("/hieuung/catbay_1.png");
        
        int charType = this.frameCount;
        
        try {
            String folder = "";
            // Character indices 0 to 4 each map to one folder; any other value leaves folder
            // empty.
            switch(charType) {
                case 0: folder = "thoxanh"; break;
                case 1: folder = "vit"; break;
                case 2: folder = "cu"; break;
                case 3: folder = "cho"; break;
                case 4: folder = "thohong"; break;
            }
            // update relies on these ten indices: 0–1 come from dung, 2–5 from chay, 6–8 from nhay
            // and 9 from buon. A load failure is caught and printed, and the sprite keeps only the
            // images loaded before it.
            this.allocateImages(10);
            this.loadImage("/nhanvat/" + folder + "/dung/0.png");
            this.loadImage("/nhanvat/" + folder + "/dung/1.png");
            this.loadImage("/nhanvat/" + folder + "/chay/0.png");
            this.loadImage("/nhanvat/" + folder + "/chay/1.png");
            this.loadImage("/nhanvat/" + folder + "/chay/2.png");
            this.loadImage("/nhanvat/" + folder + "/chay/3.png");
            this.loadImage("/nhanvat/" + folder + "/nhay/0.png");
            this.loadImage("/nhanvat/" + folder + "/nhay/1.png");
            this.loadImage("/nhanvat/" + folder + "/nhay/2.png");
            this.loadImage("/nhanvat/" + folder + "/buon/0.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the five state flags but leaves finished, images, position and jump values as they
     * are, so every caller sets a new state right after.
     */
    public final void reset() {
        this.sad = false;
        this.landed = false;
        this.jumping = false;
        this.running = false;
        this.sprinting = false;
    }
    
    /**
     * Steps the active state by one tick, using frameWidth as a tick counter and imageCount as the
     * index of the image to show. The state is chosen by the first set flag in the order running,
     * sprinting, jumping, landed, sad. Nothing changes while the sprite is invisible.
     */
    public final void update() {
        if (this.visible) {
            if (this.running) {
                this.frameWidth++;
                if (this.frameWidth > 2) {
                    this.frameWidth = 0;
                    this.imageCount++;
                    // The index wraps back to 0 at once, so the running state keeps showing image
                    // 0 and only the counter cycles every 3 ticks.
                    if (this.imageCount > 0) {
                        this.imageCount = 0;
                    }
                    
                }
            } 
            // Faster runners advance the animation in fewer ticks
            else if (this.sprinting) {
               
                
                // rotation in (22.5, 75] gives band 1, (20, 22.5] gives band 2 and (17.5, 20]
                // gives band 3; anything else, including values above 75, gives band 4. For
                // example, rotation 21 gives band 2, so each image stays for 3 ticks.
                if (this.rotation <= this.speedBands[0] + 50.0 && this.rotation > this.speedBands[1]) {
                    this.speedBand = 1;
                } else if (this.rotation <= this.speedBands[1] && this.rotation > this.speedBands[2]) {
                    this.speedBand = 2;
                } else if (this.rotation <= this.speedBands[2] && this.rotation > this.speedBands[3]) {
                    this.speedBand = 3;
                } else {
                    this.speedBand = 4;
                }

                int ticksPerFrame = this.speedBand; 
            

                
                this.frameWidth++;
                if (this.frameWidth > ticksPerFrame) {
                   
                    this.frameWidth = 0;
                    this.imageCount++;
                    // The sprint loop cycles images 2 to 5.
                    if (this.imageCount > 5) {
                        this.imageCount = 2;
                
                    }
                }
            }
            else if (this.jumping) {
                // Jump images advance 6, 7, 8 every 3 ticks and stay on 8 once it is reached.
                int lastFrame = 8;
               
                if (this.airTime > 0) {
                    this.airTime--;
                }
                
                this.frameWidth++;
                if (this.frameWidth > 2) {
                    this.frameWidth = 0;
                    this.imageCount++;
                    // While airTime is 20 or more, this overrides the advance and keeps image 7.
                    if (this.airTime >= 20) {
                        this.imageCount = 7;
                  
                    }
                    if (this.imageCount > lastFrame) {
                        this.imageCount = 8;
                      
                    }
                }
                // The rise step is jumpPower - minJumpPower. Starting from 22 and 10, the sprite
                // climbs 12, 11, …, 1 pixels (78 in total) over 12 ticks. After that, motion
                // continues only while airTime is in 0–19, where the step goes 0, −1, −2, … so the
                // fall speeds up.
                if (this.jumpPower > this.minJumpPower) {
                    this.y -= this.jumpPower - this.minJumpPower;
                    this.jumpPower--;
                } else if (this.airTime >= 0 && this.airTime < 20) {
                    this.y -= this.jumpPower - this.minJumpPower;
                    this.jumpPower--;
                }
                // Touched the ground: a long enough jump lands, otherwise the character is sad
                if (this.y > this.ay) {
                    this.y = this.ay;
                    // finished stays true after this, because reset does not clear it.
                    this.finished = true;
                    if (this.alpha > 42.0D) {
                        this.splashEffect.visible = true;
                        this.splashEffect.setPosition(this.x - GameUtil.scrollOffset, this.y - GameUtil.distance);
                        // landed keeps this from running twice. jumping is still set here, so
                        // frameWidth becomes −10 and the last jump image is held for 10 ticks
                        // before the landed loop starts.
                        if (!this.landed) {
                            if (!this.jumping) {
                                this.imageCount = 0;
                                this.frameWidth = 0;
                            } else {
                                this.frameWidth = -10;
                            }
                            // Clearing jumping sends the next update into the landed branch, which
                            // stops the vertical motion.
                            this.reset();
                            this.landed = true;
                        }
                    } else {
                        // setSad clears jumping too, so the sprite stays on the ground line.
                        this.setSad();
                    }
                }
            }
            else if (this.landed) {
                int lastFrame = 1;
               
                // A negative counter is the hold set on landing: it counts up to 0, then the
                // landed loop starts at image 0.
                if (this.frameWidth < 0) {
                    this.frameWidth++;
                    if (this.frameWidth == 0) {
                        this.imageCount = 0;
                    }
                } else {
                    this.frameWidth++;
                    // Images 0 and 1 alternate, and each one shows for 11 ticks.
                    if (this.frameWidth > 10) {
                        this.frameWidth = 0;
                        this.imageCount++;
                        if (this.imageCount > lastFrame) {
                            this.imageCount = 0;
                        }
                    }
                }
                
            }
            else if (this.sad) {
                int lastFrame = 9;
               
                if (this.frameWidth < 0) {
                    this.frameWidth++;
                    if (this.frameWidth == 0) {
                        this.imageCount = 9;
                    }
                } else {
                    this.frameWidth++;
                    if (this.frameWidth > 10) {
                        this.frameWidth = 0;
                        this.imageCount++;
                        // 9 is the only sad image, so the wrap keeps the index there.
                        if (this.imageCount > lastFrame) {
                            this.imageCount = 9;
                        }
                    }
                }
                
            }
            this.setVelocity(this.x, this.y);

            
            // The splash moves on one frame every 3 ticks; after its last frame it hides and
            // resets frameIndex to 0 for the next landing.
            if (this.splashEffect.visible) {
                this.splashEffect.state++;
                if (this.splashEffect.state > 2) {
                    this.splashEffect.state = 0;
                    this.splashEffect.frameIndex++;
                    if (this.splashEffect.frameIndex >= this.splashEffect.loadedCount) {
                        this.splashEffect.frameIndex = 0;
                        this.splashEffect.visible = false;
                    }
                }
            }
        }
    }
    
    /**
     * Shows image 9 at once when not jumping. Mid-jump, it keeps the current image for 10 ticks
     * (frameWidth −10) first. Repeat calls while sad do nothing.
     */
    public final void setSad() {
        if (!this.sad) {
            
            if (!this.jumping) {
                this.imageCount = 9;
                this.frameWidth = 0;
            } else {
                this.frameWidth = -10;
            }
            this.reset();
            this.sad = true;
        }
    }
    
    /**
     * Starts at image 6, and the guard keeps a repeated call from restarting the jump animation;
     * jumpPower and airTime, which drive the motion, are left as they are.
     */
    public final void setJumping() {
        if (!this.jumping) {
           
            this.reset();
            this.jumping = true;
            this.imageCount = 6;
            this.frameWidth = 0;
        }
    }
    
    /**
     * Restarts at image 0 with a fresh tick counter; repeat calls while running change nothing.
     */
    public final void setRunning() {
        if (!this.running) {
          
            this.reset();
            this.running = true;
            this.imageCount = 0;
            this.frameWidth = 0;
        }
    }
}
