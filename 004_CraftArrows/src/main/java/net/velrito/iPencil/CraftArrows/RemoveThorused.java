/*
 * Runnable that, when run, removes the first occurrence of its stored name from the listener's
 * thorused list.
 */
package net.velrito.iPencil.CraftArrows;

class RemoveThorused
  implements Runnable
{
final String name;
final registerShooting shooting;
  RemoveThorused(registerShooting shooting, String name)
  {
this.shooting = shooting;
    this.name = name;
  }
  public void run()
  {
    this.shooting.thorused.remove(this.name);
  }
}
