/*
 * Runnable that, when run, removes the first occurrence of its stored name from the listener's
 * skullshot list.
 */
package net.velrito.iPencil.CraftArrows;

class RemoveSkullshot
  implements Runnable
{
final String name;
final registerShooting shooting;
  RemoveSkullshot(registerShooting shooting, String name)
  {
this.shooting = shooting;
    this.name = name;
  }
  public void run()
  {
    this.shooting.skullshot.remove(this.name);
  }
}
