/*
 * Adapts a RunTarget to Runnable by forwarding run() to runDeferred().
 */
package crashes;

public class DelegatingRunnable implements Runnable {

  public final RunTarget target;
  
  public DelegatingRunnable(RunTarget target) {
    this.target = target;
  }
  
  @Override
  public void run() {
    target.runDeferred();
  }

}
