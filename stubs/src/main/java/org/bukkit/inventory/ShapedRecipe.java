// Stand-in of the host's ShapedRecipe, written from the project's calls: a result (handed out as a copy), up to
// three rows of symbols, and the material each symbol stands for (a symbol outside the shape or an unknown
// material is refused).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, Material> ingredients = new HashMap<Character, Material>();

    public ShapedRecipe(ItemStack result) {
        this.result = result;
    }

    public ShapedRecipe shape(String... rows) {
        this.rows = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (ingredient == null || !String.join("", rows).contains(String.valueOf(key))) {
            throw new IllegalArgumentException("Symbol " + key + " is not in the shape or has no known material");
        }
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    public Map<Character, Material> getIngredientMap() {
        return new HashMap<Character, Material>(ingredients);
    }
}
