package net.velrito.iPencil.CraftArrows;

/**
 * Runs once, removing this name from the shooting listener's skullshot entries.
 */
class RemoveSkullshot3
  implements Runnable
{
final String name;
final registerShooting shooting;
  RemoveSkullshot3(registerShooting shooting, String name)
  {
this.shooting = shooting;
    this.name = name;
  }
  public void run()
  {
    ((registerShooting)this.shooting).skullshot.remove(this.name);
  }
}
