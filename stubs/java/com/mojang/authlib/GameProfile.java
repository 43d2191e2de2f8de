package com.mojang.authlib;

import java.util.UUID;

/**
 * Stand-in for the game's player profile, not the real library.
 */
public record GameProfile(UUID id, String name) {
}
