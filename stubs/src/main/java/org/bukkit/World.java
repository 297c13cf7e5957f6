// Stand-in of the host's World, written from the project's calls: its PvP flag, its blocks (AIR unless set) and
// entities, and a record of the explosions, lightning, effects and sounds it was asked for, each also logged.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    private final Server server;
    private final String name;
    private boolean pvp = true;
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private final List<Entity> entities = new ArrayList<Entity>();
    private final List<String> records = new ArrayList<String>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() {
        return server;
    }

    public boolean getPVP() {
        return pvp;
    }

    public void setPVP(boolean pvp) {
        this.pvp = pvp;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        Material type = blocks.get(x + "," + y + "," + z);
        return type == null ? Material.AIR : type;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    /** The entities living in this world, in the order they came. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** What this world was asked to do, one line each, such as "lightning at 0,64,5". */
    public List<String> getRecords() {
        return records;
    }

    public void record(String what, Location at) {
        String line = what + " at " + at;
        records.add(line);
        Logger.getLogger(name).info(line);
    }

    public boolean createExplosion(Location loc, float power) {
        return createExplosion(loc.getX(), loc.getY(), loc.getZ(), power, false, true);
    }

    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        record("explosion of power " + power + (setFire ? " with fire" : "") + (breakBlocks ? " with block damage" : ""),
                new Location(this, x, y, z));
        return true;
    }

    public void strikeLightning(Location loc) {
        record("lightning", loc);
    }

    public void strikeLightningEffect(Location loc) {
        record("lightning effect", loc);
    }

    public void playEffect(Location loc, Effect effect, int data) {
        record("effect " + effect, loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        record("sound " + sound, loc);
    }
}
