package net.velrito.iPencil.CraftArrows;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Draws names at random, each as often as its weight against the sum of all weights. It holds the
 * kinds of skeleton arrows and of the arrows skeletons drop.
 */
public class WeightedPicker {

	/**
	 * Each name is keyed by the running sum of the weights up to and including its own, so a draw
	 * below the sum takes the first key above it.
	 */
	private final NavigableMap<Double, String> names = new TreeMap<Double, String>();
	private final Random random = new Random();
	private double total;

	public void add(double weight, String name) {
		// A weight of 0 or less can never be drawn, and would take the key of the name before it.
		if (weight > 0) {
			total += weight;
			names.put(total, name);
		}
	}

	public String next() {
		return names.higherEntry(random.nextDouble() * total).getValue();
	}
}
