package net.velrito.iPencil.CraftArrows;

/**
 * Runs once, removing this name from the shooting listener's thorused entries.
 */
class RemoveThorused5
  implements Runnable
{
final String name;
final registerShooting shooting;
  RemoveThorused5(registerShooting shooting, String name)
  {
this.shooting = shooting;
    this.name = name;
  }
  public void run()
  {
    ((registerShooting)this.shooting).thorused.remove(this.name);
  }
}
