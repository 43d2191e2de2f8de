package net.minecraft;

import java.util.Set;

/**
 * Stand-in for the game's item, not the game's code: it knows its id and the tags it carries.
 */
public record class_1792(class_2960 id, Set<class_2960> tags) {
}
