/*
 * Runnable that holds a fixed index and, when run, passes it to the owner's deliver method.
 */
package crashes;

public class IndexedRunnable implements Runnable {

  public final CallbackHost.Callback owner;
  public final int index;
  
  public IndexedRunnable(CallbackHost.Callback owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void run() {
    owner.deliver(index);
  }

}
