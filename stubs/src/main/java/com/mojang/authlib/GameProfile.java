// Stand-in for the host: a player profile of the authentication library (passed through by the project).
package com.mojang.authlib;

public class GameProfile {
}
