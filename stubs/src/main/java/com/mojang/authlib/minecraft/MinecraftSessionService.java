// Stand-in for the host: the authentication library's session service (passed through by the project).
package com.mojang.authlib.minecraft;

public interface MinecraftSessionService {
}
