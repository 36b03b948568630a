/*
 * Base class whose lifecycle, update, touch and paint hooks all do nothing, so subclasses override
 * only the ones they need; the protected constructor limits direct creation to subclasses and this
 * package.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameEntity
{
  public int zOrder;
  
  protected GameEntity() {}
  
  public void reset()
  {}
  
  public void pause() {}
  
  public void paint(Graphics g)
  {}
  
  public void resume() {}
  
  public void handleTouch(int x, int y, long delta)
  {}
  
  public void updateTime(long delta)
  {}
  
  public void updateLate(long delta)
  {}
  
  public void stop() {}
  
  public void updateFrame(long delta)
  {}
  
  public void setTimeStep(long aTimeStep)
  {}
  
  public void dispose() {}
  
  public void start() {}
}
