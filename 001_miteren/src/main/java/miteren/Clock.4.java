package miteren;
import miteren.plugin.FcCommonRtInitHandler;
import miteren.plugin.FcPlugin;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1005;
import unnamed.c_1184;
import unnamed.c_1194;
import unnamed.c_1229;
import unnamed.c_150;
import unnamed.c_1565;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1984;
import unnamed.c_1996;
import unnamed.c_2224;
import unnamed.c_2239;
import unnamed.c_2266;
import unnamed.c_2394;
import unnamed.c_2593;
import unnamed.c_2656;
import unnamed.c_2685;
import unnamed.c_293;
import unnamed.c_2957;
import unnamed.c_3031;
import unnamed.c_314;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_680;
import unnamed.c_825;
import unnamed.c_846;
import unnamed.c_886;

public final class Clock extends c_1184 {
  private short paletteBits = (short) nextIndex(ResourceHolder.count);
  private long[] blockData;
  private short[] palette;
  private short bitsPerEntry;

  /**
   * The single ServerApiImpl is created lazily and shared by every handler. A failure in any
   * plugin aborts the whole collection and names that plugin. The list is empty when no plugin
   * supplies a handler class.
   */
  private static List collectCommonRtInitHandlers() {
    List list = new ArrayList();
    ServerApiImpl api = null;

    for (FcPlugin plugin : (List<FcPlugin>) ServiceRegistry.services) {
      try {
        Class commonRtInitHandlerClass;
        if ((commonRtInitHandlerClass = plugin.getCommonRtInitHandlerClass()) == null) {
          continue;
        }

        FcCommonRtInitHandler handler = (FcCommonRtInitHandler) commonRtInitHandlerClass.getConstructor().newInstance();
        if (api == null) {
          api = new ServerApiImpl();
        }

        handler.init(api);
        list.add(handler);
      } catch (Throwable e) {
        throw new RuntimeException(new StringBuilder("Error invoking common rt init handler for plugin ").append(plugin.getName()).toString(), e);
      }
    }

    return list;
  }

  private static void updateChunk(c_1601 chunk) {
    if (needsRelight(chunk)) {
      updateChunkLighting(chunk);
    }
  }

  // Tries up to three mob groups at a random position of the given chunk and returns how many mobs were spawned.
  private static int spawnGroupAt(c_641 world, long chunkKey, c_3031 creatureType, ChunkKeys mobCounts, c_150 spawnPoint, ScratchBuffers2 buffers) {
    // The low 32 bits of the key hold chunk x and the high 32 bits hold z.
    int chunkX = (int) chunkKey;
    int chunkZ = (int) (chunkKey >> 32);
    c_1601 chunk;
    if ((chunk = world.m_8627().m_7424(chunkX, chunkZ)) == null) {
      return 0;
    }

    Random random;
    int roll;
    // A single nextInt(256) supplies both coordinates: the low 4 bits give x and the high 4 bits
    // give z.
    int localX = (roll = (random = world.f_2256).nextInt(256)) & 0xf;
    int localZ = roll >>> 4;
    // Rounds m_8617's column value plus one up to a multiple of 16. For example, 70 gives 80, so y
    // is drawn from 0..79.
    int y = random.nextInt(chunk.m_8617(localX, localZ) + 1 + 16 - 1 >> 4 << 4);
    if (chunk.m_7562(localX, y, localZ).m_7503()) {
      return 0;
    }

    int baseX = (chunkX << 4) + localX;
    int baseZ = (chunkZ << 4) + localZ;
    ResultHolder spawnData = buffers.spawnData;
    c_619 pos = buffers.mutablePos;
    int spawned = 0;

    for (int pack = 0; pack < 3; pack++) {
      int x = baseX;
      int z = baseZ;
      c_2656 spawnEntry = null;
      spawnData.value = null;
      int groupSize = 1 + random.nextInt(4);

      groupLoop:
      for (int attempt = 0; attempt < groupSize; attempt++) {
        // Each attempt moves -5..5 on each axis from the previous attempt, not from the base, so a
        // group drifts like a random walk.
        x += random.nextInt(6) - random.nextInt(6);
        z += random.nextInt(6) - random.nextInt(6);
        c_1601 targetChunk;
        // Positions closer than minSpawnDistanceSq to spawnPoint are skipped. The starting chunk
        // is reused rather than looked up again, and positions whose chunk lookup gives null are
        // skipped.
        if (!(spawnPoint.m_398(x + 0.5, y, z + 0.5) < ChunkFlags.minSpawnDistanceSq)
            && (
              targetChunk = c_293.m_6359(x >> 4, z >> 4) == chunkKey
                ? chunk
                : world.m_8627().m_7424(x >> 4, z >> 4)
            )
            != null) {
          pos.m_1103(x, y, z);
          if (spawnEntry == null) {
            // The entry is picked at the first accepted position of each group and kept for the
            // rest of the group. A null entry ends the group.
            if ((spawnEntry = world.m_375(creatureType, pos)) == null) {
              break;
            }

            Class entityClass = spawnEntry.f_7175;
            ChunkKeys counts = mobCounts;
            c_1601 countChunk = targetChunk;
            Class mobClass = entityClass;
            Integer limit;
            int allowed;
            // A world limit of 0 always blocks. A positive limit blocks once the count reaches it.
            // A negative or absent limit falls through to the per-chunk check, where a negative
            // limit also means no cap.
            if (ChunkFlags.worldMobLimitEnabled
              && (limit = (Integer) ChunkFlags.worldMobLimits.get(mobClass)) != null
              && (limit.intValue() == 0 || limit.intValue() > 0 && BytecodeUtil.getMobCount(counts, mobClass) >= limit.intValue())) {
              allowed = 0;
            } else if (ChunkFlags.chunkMobLimitEnabled
              && (limit = (Integer) ChunkFlags.chunkMobLimits.get(mobClass)) != null
              && limit.intValue() >= 0) {
              if (limit.intValue() == 0) {
                allowed = 0;
              } else {
                int count = 0;
                c_825[] sections;
                int sectionCount = (sections = countChunk.m_5143()).length;

                for (int s = 0; s < sectionCount; s++) {
                  c_825 section;
                  if (!(section = sections[s]).isEmpty()) {
                    for (Object o : section.m_6286(mobClass)) {
                      count++;
                    }
                  }
                }

                if (count >= limit.intValue()) {
                  allowed = 0;
                } else {
                  allowed = 1;
                }
              }
            } else {
              allowed = 1;
            }

            if (allowed == 0) {
              break;
            }
          } else if (!world.m_345(creatureType, spawnEntry, pos)) {
            continue;
          }

          if (c_2266.m_8650(c_1229.m_8682(spawnEntry.f_7175), world, pos)) {
            BoundingBoxSet checkedChunks = buffers.checkedChunks;
            c_1601 originChunk = chunk;
            long originKey = chunkKey;
            BoundingBoxSet visited = checkedChunks;
            int spawnZ = z;
            int spawnX = x;
            c_641 level = world;
            boolean playerInSpawnRange = false;
            // Covers chunks within 24 blocks. For example, spawnZ 100 gives chunk rows 4 through
            // 7.
            int cz = spawnZ - 24 >> 4;
            int maxCz = spawnZ + 24 + 1 >> 4;

            // Looks for a player close enough to the spawn position to block spawning there.
            chunkSearch:
            while (true) {
              if (cz <= maxCz) {
                int maxCx = spawnX + 24 + 1 >> 4;

                for (int cx = spawnX - 24 >> 4; cx <= maxCx; cx++) {
                  long key = c_293.m_6359(cx, cz);
                  // Only chunks whose key is in checkedChunks are scanned for players.
                  if (BytecodeUtil.contains(visited, key)) {
                    c_1601 nearChunk;
                    if (key == originKey) {
                      nearChunk = originChunk;
                    } else if ((nearChunk = level.m_8627().m_7424(cx, cz)) == null) {
                      continue;
                    }

                    c_825[] sections = nearChunk.m_5143();
                    // Section indices are clamped to the chunk's section array.
                    int sectionIndex = Math.max(0, y - 24 >> 4);
                    int lastSection = Math.min(y + 24 >> 4, sections.length - 1);

                    sectionLoop:
                    while (sectionIndex <= lastSection) {
                      Iterator iterator = sections[sectionIndex].m_6286(c_332.class).iterator();

                      c_332 player;
                      do {
                        if (!iterator.hasNext()) {
                          sectionIndex++;
                          continue sectionLoop;
                        }
                      } while ((player = (c_332) iterator.next()).m_5534()
                        || !(player.m_3828(spawnX + 0.5, y, spawnZ + 0.5) < ChunkFlags.minPlayerDistanceSq));

                      playerInSpawnRange = true;
                      break chunkSearch;
                    }
                  }
                }

                cz++;
                continue;
              }

              playerInSpawnRange = false;
              break;
            }

            if (!playerInSpawnRange) {
              ResultHolder data = spawnData;
              c_150 at = pos;
              c_641 spawnWorld = world;
              c_1005 created;
              c_1005 mob;
              // The mob is placed at the block centre with a random yaw. When m_7786 is false,
              // m_3276 is called on it and it is not added to the world.
              if ((
                  created = Services.backend.spawnMob(
                    spawnEntry,
                    spawnWorld,
                    at,
                    at.m_8239() + 0.5,
                    at.m_7979(),
                    at.m_7876() + 0.5,
                    spawnWorld.f_2256.nextFloat() * 360.0F,
                    data
                  )
                )
                == null) {
                mob = null;
              } else if (!created.m_7786()) {
                created.m_3276();
                mob = null;
              } else {
                spawnWorld.m_6180(created);
                mob = created;
              }

              if (mob != null) {
                spawned++;
                // spawned counts across all three groups, so reaching the mob's max group size
                // ends the whole call.
                boolean groupDone = spawned >= Services.backend.getMaxGroupSize(mob);
                Class entityClass = spawnEntry.f_7175;
                ChunkKeys counts = mobCounts;
                c_1601 countChunk = targetChunk;
                Class mobClass = entityClass;
                int allowed;
                capCheck:
                {
                  // Re-checks the caps after each spawn. The world cap here uses
                  // getCurrentMobCount, unlike the pre-check. A limit of 0 blocks as well.
                  if (ChunkFlags.worldMobLimitEnabled) {
                    int current = BytecodeUtil.getCurrentMobCount(counts, mobClass);
                    Integer limit;
                    if ((limit = (Integer) ChunkFlags.worldMobLimits.get(mobClass)) != null && limit.intValue() >= 0 && current >= limit.intValue()) {
                      allowed = 0;
                      break capCheck;
                    }
                  }

                  Integer limit;
                  if (ChunkFlags.chunkMobLimitEnabled && (limit = (Integer) ChunkFlags.chunkMobLimits.get(mobClass)) != null && limit.intValue() >= 0) {
                    int count = 0;
                    c_825[] sections;
                    int sectionCount = (sections = countChunk.m_5143()).length;

                    for (int s = 0; s < sectionCount; s++) {
                      c_825 section;
                      if (!(section = sections[s]).isEmpty()) {
                        for (Object o : section.m_6286(mobClass)) {
                          count++;
                        }
                      }
                    }

                    if (count >= limit.intValue()) {
                      allowed = 0;
                    } else {
                      allowed = 1;
                    }
                  } else {
                    allowed = 1;
                  }
                }

                boolean limitReached = allowed == 0;
                if (groupDone) {
                  return spawned;
                }

                if (!limitReached) {
                  continue;
                }

                break groupLoop;
              }
            }
          }
        }
      }
    }

    return spawned;
  }

  private static void updateBlockLight(c_1601 chunk, int x, int y, int z, BlockWriter writer) {
    int top = chunk.m_4173()[(z & 0xF) << 4 | x & 0xF];

    // Fills from y-1 down to the column's m_4173 value, so nothing is written when y is not above
    // it. Writer coordinates are shifted by 16 on x and z.
    while (--y >= top) {
      setBlockState(writer, 16 + (x & 0xF), y, 16 + (z & 0xF), 15);
      c_680 section;
      if ((section = chunk.m_8438()[y >>> 4]) != null) {
        section.m_6981(x & 0xF, y & 0xF, z & 0xF, 15);
      }
    }
  }

  public static void initialize2() {
  }

  private static long packChunkKey(int x, int z, boolean secondary) {
    // The two low bits stay zero. secondary adds 4096 after the shift.
    long key = packIndex(x, z) << 2;
    if (secondary) {
      key += 4096L;
    }

    return key;
  }

  private static byte[] serializeData(ClientConfig config, int version) throws IOException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    DataOutputStream dataStream;
    (dataStream = new DataOutputStream(stream)).writeInt(1901309091);
    config.version = version;

    writeSettings(config, dataStream);
    dataStream.close();
    return stream.toByteArray();
  }

  private static long regionKey(int x, int z) {
    // Arithmetic shifts floor negative values. For example, x -1 gives -1 and x 300 gives 2. x is
    // masked so its sign cannot spill into z.
    return x >> 7 & 4294967295L | (long)(z >> 7) << 32;
  }

  private static void updateSkyLight(c_1601 chunk, int y) {
    // Returns without change when f_9711.m_10131() is false or y lies outside 0..255.
    if (!chunk.m_8389().f_9711.m_10131() || y < 0 || y >= 256) {
      return;
    }

    int sectionIndex = y >>> 4;
    fillSkyLightLayer(chunk, sectionIndex, chunk.m_8438()[sectionIndex]);
  }

  private static void tickBlock(c_641 world, c_150 pos, c_2224 block) {
    c_1652 state;
    // Skips the tick when the block at the position has changed since it was scheduled.
    if ((state = world.m_766(pos)).m_2321() != block) {
      return;
    }

    try {
      block.m_9170(world, pos, state, world.f_2256);
    } catch (Throwable e) {
      c_1984 report;
      // Wraps the failure in a crash report that records the position and state.
      c_1194.m_7290((report = c_1984.m_2110(e, "Exception while ticking a block")).m_2272("Block being ticked"), pos, state);
      throw new c_2685(report);
    }
  }

  private static void addTicket(ChunkRepository repository, PendingSlot ticket) {
    System.out.printf("addTicket at %d/%d r=%d %s owner=%s%n", ticket.x, ticket.z, ticket.radius, "square", ticket.owner);
    int centerX = ticket.x;
    int centerZ = ticket.z;
    boolean forced = ticket.forced;
    int[] offsets;
    int length = (offsets = ringOffsets(ticket.radius, false)).length;

    for (int n = 0; n < length; n++) {
      int packed;
      // Each offset packs dx in its low 16 bits (sign-extended by the short cast) and dz in its
      // high 16 bits.
      short dx = (short)(packed = offsets[n]);
      int dz = packed >> 16;
      // Forced loading applies only to chunks within 2 of the centre.
      markChunkForLoad(repository, centerX + dx, centerZ + dz, forced && Math.abs(dx) <= 2 && Math.abs(dz) <= 2);
    }

    int edge = ticket.radius + 1;

    // Walks the four sides of the square ring just outside the ticket's radius.
    for (int side = 0; side < 4; side++) {
      // Produces the step directions (1,0), (0,1), (-1,0), (0,-1) for sides 0 to 3. Each side
      // covers 2*edge cells, so every cell of the ring is visited once. For example, radius 1
      // gives edge 2 and 16 cells, which is a 5x5 square minus its 3x3 centre.
      int stepX = (side ^ side * 5 + 3) << 29 >> 30;
      int stepZ = (side ^ side + 1) << 29 >> 30;

      for (int t = -edge; t < edge; t++) {
        incrementCounter(repository, centerX + stepX * t + stepZ * edge, centerZ - stepZ * t + stepX * edge);
      }
    }

    repository.tickets.add(ticket);
  }

  private static long sectionOffset(int index) {
    // For example, index 513 gives 8192.
    return (long)(index >>> 8) << 12;
  }

  public static String getCallerLocation() {
    StackTraceElement[] stackTrace = new Throwable().getStackTrace();

    for (int i = 0; i < stackTrace.length; i++) {
      String className;
      // Its own frame starts with "miteren" and is skipped. The "java" prefix also matches
      // "javax". Gives "unknown" when every frame matches a prefix.
      if (!(className = stackTrace[i].getClassName()).startsWith("miteren")
        && !className.startsWith("net.minecraft")
        && !className.startsWith("cpw.mods.fml")
        && !className.startsWith("sun")
        && !className.startsWith("java")) {
        return stackTrace[i].toString();
      }
    }

    return "unknown";
  }

  // Ring buffer of 1024 slots.
  public static Object pollQueue(PrioritizedBlockingQueue queue) {
    int head;
    if ((head = queue.head) == queue.tail && !isEmptyQueue(queue)) {
      return null;
    } else {
      Object o = queue.elements[head];
      queue.elements[head] = null;
      // The slot is cleared so the queue holds no reference, and head wraps at 1024.
      queue.head = head + 1 & 1023;
      return o;
    }
  }

  public static void addSpawnTickets(MinecraftServer server) {
    ChunkRepository repository;
    c_2394 provider = (repository = ((c_2593) server.m_8051(0)).FCi).world.f_9711;

    try {
      Method method;
      // Any override of providerMethod outside c_846 means no spawn tickets are added. Only an
      // override outside c_2394 as well is recorded as a custom provider.
      if ((method = provider.getClass().getMethod(MethodNames.providerMethod, int.class, int.class)).getDeclaringClass() != c_846.class) {
        if (method.getDeclaringClass() != c_2394.class) {
          repository.customProvider = provider;
        }

        return;
      }

      if (repository.world.getClass().getMethod(MethodNames.worldMethod, int.class, int.class).getDeclaringClass() == c_2593.class) {
        c_641 world;
        c_150 spawn;
        // Chunk bounds of the area within 120 blocks of m_1505's position. For example, x 0 gives
        // chunks -8 through 7.
        int minX = (spawn = ((c_2593) (world = repository.world)).m_1505()).m_8239() - 120 - 1 >> 4;
        int maxX;
        int width;
        int halfWidth = (width = (maxX = spawn.m_8239() + 120 >> 4) - minX) >>> 1;
        int minZ = spawn.m_7876() - 120 - 1 >> 4;
        int maxZ;
        int depth;
        int halfDepth = (depth = (maxZ = spawn.m_7876() + 120 >> 4) - minZ) >>> 1;
        int radius = Math.min(halfWidth, halfDepth);
        addTicket(repository, new PendingSlot(minX + radius, minZ + radius, (short)radius, world, false));
        // Up to four tickets of equal radius are anchored at the corners of the range. Each extra
        // ticket depends on these alignment flags.
        boolean positiveAligned = (width & 1) == 0 || halfWidth > radius;
        boolean positiveAligned2 = (depth & 1) == 0 || halfDepth > radius;
        if (positiveAligned) {
          addTicket(repository, new PendingSlot(maxX - radius, minZ + radius, (short)radius, world, false));
        }

        if (positiveAligned2) {
          addTicket(repository, new PendingSlot(minX + radius, maxZ - radius, (short)radius, world, false));
        }

        if (positiveAligned && positiveAligned2) {
          addTicket(repository, new PendingSlot(maxX - radius, maxZ - radius, (short)radius, world, false));
        }

        return;
      }

      repository.customProvider = provider;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  private static boolean updateLightSection(c_680 section, int offset, boolean sky, LightSource[] sources) {
    byte[] nibbles = (sky ? section.m_76() : section.m_10059()).m_10103();
    // Maps one 16x16 layer of the nibble array to positions 0..4095, at 256 per layer and two
    // nibbles per byte. Offset 0 reads bytes 0..127 to positions 0..255. Offset 1 reads bytes
    // 1920..2047 to positions 0..255. Offset -1 reads bytes 0..127 to positions 3840..4095.
    int base = -offset * 3840;
    int end = (offset + 1 >>> 1) * 1920;
    boolean changed = false;
    int index = end;

    for (end += 128; index < end; index++) {
      byte value;
      // The mask -18 clears bits 0 and 4, so bytes whose two nibbles are each 0 or 1 are skipped;
      // those levels minus one are not positive.
      if (((value = nibbles[index]) & -18) != 0) {
        int pos = (index << 1) + base;
        int low;
        if ((low = (value & 15) - 1) > 0) {
          // A sky level of 15 with a negative offset is added for all 16 layers downward from its
          // position, into sources[14]. Other levels go into sources[level - 2].
          if (sky && offset < 0 && low >= 14) {
            LightSource source = sources[low];

            for (int layer = 0; layer < 16; layer++) {
              BytecodeUtil.add(source, pos - (layer << 8));
            }
          } else {
            BytecodeUtil.add(sources[low - 1], pos);
          }
        }

        int high;
        if ((high = ((value & 240) >>> 4) - 1) > 0) {
          if (sky && offset < 0 && high >= 14) {
            LightSource source = sources[high];

            for (int layer = 0; layer < 16; layer++) {
              BytecodeUtil.add(source, pos + 1 - (layer << 8));
            }
          } else {
            BytecodeUtil.add(sources[high - 1], pos + 1);
          }
        }

        changed = true;
      }
    }

    return changed;
  }

  public static int cycleBits(int value, c_1810[] properties, short[] layouts) {
    for (int n = 0; n < properties.length; n++) {
      short layout;
      int shift = (layout = layouts[n]) & 255;
      int mask = (1 << (layout >>> 8)) - 1 << shift;
      int next;
      // Works like an odometer. The low byte of a layout is the field's shift and the high byte is
      // its width. A field that reaches its property's value count is cleared and carries into the
      // next field. A full wrap returns 0.
      if ((next = ((value & mask) >>> shift) + 1) < getComparables(properties[n]).length) {
        value = value & ~mask | next << shift;
        break;
      }

      value &= ~mask;
    }

    return value;
  }

  private static c_314 buildChatComponent(Descriptor node, c_314 parent) {
    c_314 result;
    if (node.children.size() == 1) {
      Descriptor child;
      if ((child = (Descriptor) node.children.iterator().next()).children == null) {
        // Leaf children must carry text.
        assert child.text != null;

        result = new c_2239(child.text);
      } else {
        result = buildChatComponent(child, parent);
      }
    } else {
      result = new c_2239("");

      for (Descriptor child : (List<Descriptor>) node.children) {
        if (child.children == null) {
          assert child.text != null;

          result.m_5908(new c_2239(child.text));
        } else {
          result.m_5908(buildChatComponent(child, result));
        }
      }
    }

    if (node.tag != null) {
      String tag;
      // The tag is lower-cased with a fixed locale so that the comparison does not vary with the
      // default locale.
      if ((tag = node.tag.toLowerCase(Locale.ENGLISH)).equals("url")) {
        String url;
        if ((url = extractUrl(node)) != null) {
          result.m_7151().m_8460(new c_1565(c_2957.f_11693, url));
        }
      } else {
        if (tag.equals("color") && node.argument != null) {
          result.m_7151().m_6209(nearestColor(parseHexColor(node.argument)));
          return result;
        }

        if (tag.equals("b")) {
          result.m_7151().m_5137(Boolean.TRUE);
        } else if (tag.equals("i")) {
          result.m_7151().m_3754(Boolean.TRUE);
        } else if (tag.equals("u")) {
          result.m_7151().m_2198(Boolean.TRUE);
        } else if (tag.equals("s")) {
          result.m_7151().m_4632(Boolean.TRUE);
        }
      }
    }

    return result;
  }

  private static void collectCollidingBoxes(c_1996[] entities, c_1996 self, c_1816 box, boolean checkPairs, List list) {
    // The 0.25 margin is used only for the coarse filter. Boxes are still tested exactly against
    // the original box.
    double minX = box.f_11221 - 0.25;
    double maxX = box.f_5138 + 0.25;
    double minY = box.f_6286 - 0.25;
    double maxY = box.f_10505 + 0.25;
    double minZ = box.f_6478 - 0.25;
    double maxZ = box.f_11291 + 0.25;

    for (c_1996 other : entities) {
      if (other != self && other.m_7355().m_4504(minX, minY, minZ, maxX, maxY, maxZ) && !self.m_9132(other)) {
        c_1816 otherBox;
        if ((otherBox = other.m_9078()) != null && box.m_2070(otherBox)) {
          list.add(otherBox);
        }

        c_1816 pairBox;
        // Pair boxes are added without an intersection test.
        if (checkPairs && (pairBox = self.m_4486(other)) != null) {
          list.add(pairBox);
        }
      }
    }
  }

  public static long packCoords(int x, int z) {
    // The mask keeps a negative x from sign-extending into z. For example, x -1 and z 1 give
    // 0x1FFFFFFFF.
    return (long) x & 4294967295L | (long)z << 32;
  }

  @Override
  public final c_1652 m_10686(int x, int y, int z) {
    // Expects x and z in 0..15. For example, (3, 2, 1) gives index 531.
    return m_4973(y << 8 | z << 4 | x);
  }

  public static int gridIndex(ChunkRegion2 region, int x, int z) {
    int dx = x - region.originX;
    int dz = z - region.originZ;
    // Row-major index into a 3x3 grid. For example, dx 2 and dz 1 give 7; positions outside the
    // grid give -1.
    return dx >= 0 && dx < 3 && dz >= 0 && dz < 3 ? dx * 3 + dz : -1;
  }

  public static void processChunkTicks(c_641 world) {
    LongHashMap tickMap;
    if ((tickMap = world.FCrm) == null) {
      return;
    }

    long now = world.m_7743();

    for (PendingQueue entry : (Collection<PendingQueue>) BytecodeUtil.values(tickMap)) {
      Queue queue = entry.queue;
      IntHashMap positions = entry.positions;

      c_886 tick;
      // Draining stops at the first tick not yet due, so later entries in the same queue wait for
      // a later call.
      while ((tick = (c_886) queue.peek()) != null && tick.f_6413 <= now) {
        queue.remove();
        c_150 pos = tick.f_5423;
        BytecodeUtil.removeKey(positions, packBlockPos(pos.m_8239(), pos.m_7979(), pos.m_7876()));
        SharedList.ticks.add(tick);
      }

      BytecodeUtil.compact(positions);
    }

    // Ticks are gathered first and run only after every queue has been walked. They run only where
    // m_8344 holds for their position.
    for (c_886 tick : (List<c_886>) SharedList.ticks) {
      if (world.m_8344(tick.f_5423)) {
        tickBlock(world, tick.f_5423, tick.m_8772());
      }
    }

    SharedList.ticks.clear();
  }
}
