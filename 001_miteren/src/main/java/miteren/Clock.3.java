package miteren;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import unnamed.c_1005;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1996;
import unnamed.c_2593;
import unnamed.c_3031;
import unnamed.c_3162;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_680;

public final class Clock extends c_1184 {
	/**
	 * Used for all 4096 entries when no packed array is present.
	 */
	private short singleValue = (short) getOpacity(Bootstrap.defaultState);
	private long[] packed;
	private short[] palette;
	private short bitsPerEntry;

	public final c_3162 m_9066(byte[] blockIds, c_3162 metadata) {
		long[] packed = this.packed;
		short bitsPerEntry = this.bitsPerEntry;
		short[] palette = this.palette;
		c_3162 extra = null;
		for (int index = 0; index < 4096; index++) {
			int value;
			if (packed == null) {
				value = this.singleValue;
			} else {
				int bitIndex = index * bitsPerEntry;
				// Each entry is read from one 64-bit word only, so entries must not cross a word
				// boundary. With 4 bits per entry, index 17 gives bitIndex 68, which is word 1
				// shifted right by 4.
				value = (int) (packed[bitIndex >>> 6] >>> (bitIndex & 0x3f)) & (1 << bitsPerEntry) - 1;
				if (palette != null) {
					value = palette[value] & 0xffff;
				}
			}
			// The value is split across three arrays. For 0x1234, the block id byte is 0x23 (0x123
			// cut to a byte), the metadata nibble is 4, and the extra nibble is 1.
			blockIds[index] = (byte) (value >>> 4);
			metadata.m_5131(index, value & 0xf);
			// values above 12 bits need the extra nibble array
			if ((value & ~0xfff) != 0) {
				if (extra == null) {
					extra = new c_3162();
				}
				extra.m_5131(index, value >>> 12);
			}
		}
		// Stays null when every value fits in 12 bits.
		return extra;
	}

	private static void readSections(NbtReader reader, boolean hasSky, c_680[] sections) {
		reader.beginList();
		while (reader.hasNext()) {
			c_680 section = null;
			byte[] blocks = null;
			c_3162 data = null;
			c_3162 add = null;
			c_3162 blockLight = null;
			c_3162 skyLight = null;
			reader.beginCompound();
			while (reader.hasNext()) {
				switch (reader.nextName()) {
					case "Y":
						section = new c_680(reader.readInt() << 4, hasSky);
						continue;
					case "Blocks":
						blocks = reader.readByteArray(false);
						continue;
					case "Data":
						data = new c_3162(reader.readByteArray(false));
						continue;
					case "Add":
						add = new c_3162(reader.readByteArray(false));
						continue;
					case "BlockLight":
						{
							// light read before "Y" is kept until the section exists
							if (section == null) {
								blockLight = new c_3162(reader.readByteArray(false));
								continue;
							}
							reader.readByteArrayInto(section.m_10059().m_10103());
							continue;
						}
					case "SkyLight":
						// Sky light is skipped when the dimension has no sky.
						if (hasSky) {
							if (section == null) {
								skyLight = new c_3162(reader.readByteArray(false));
								continue;
							}
							reader.readByteArrayInto(section.m_76().m_10103());
							continue;
						}
						reader.skipValue();
						continue;
					default:
						reader.skipValue();
						continue;
				}
			}
			reader.endCompound();
			// Every compound must contain Y, because the section is used here unconditionally.
			section.m_5445().m_831(blocks, data, add);
			if (blockLight != null) {
				section.m_2594(blockLight);
			}
			if (skyLight != null) {
				section.m_7401(skyLight);
			}
			section.m_2236();
			sections[section.m_8324() >> 4] = section;
		}
		reader.endList();
	}

	private static void propagateBlockLight(IntDeque[] queues, int level, ChunkRegion2 region, int originX,
			int originZ, boolean sky, LongBitSet visited, int centerX, int centerZ, c_619 pos, IntDeque relight) {
		for (; level >= 0; level--) {
			IntDeque queue = queues[level];
			// Queue index is light minus 2, so lights 0 and 1 are never queued. Levels are walked
			// from highest to lowest.
			int light = level + 2;
			int entry;
			while ((entry = RemapHelper.poll(queue)) != -1) {
				int blockX = originX + (entry & 0xff);
				int blockY = entry >>> 16 & 0xff;
				int blockZ = originZ + (entry >>> 8 & 0xff);
				int dz = blockZ - centerZ;
				int dy = blockY;
				int dx = blockX - centerX;
				if (!LightingConfig.$assertionsOff && (dx < -14 || dx > 14)) {
					throw new AssertionError();
				}
				if (!LightingConfig.$assertionsOff && (dy < 0 || dy >= 256)) {
					throw new AssertionError();
				}
				if (!LightingConfig.$assertionsOff && (dz < -14 || dz > 14)) {
					throw new AssertionError();
				}
				// index into a 29 x 256 x 29 box around the center
				if (!RemapHelper.isMarked(visited, (dy * 29 + (dz + 14)) * 29 + (dx + 14))) {
					// The top four bits of an entry carry the opacity stored by enqueue.
					int opacity = entry >>> 28;
					int recheck = 0;
					for (int face = 0; face < 6; face++) {
						int nx = blockX;
						int ny = blockY;
						int nz = blockZ;
						// Even faces step -1 and odd faces step +1. face >>> 1 selects the x, y or
						// z axis.
						int step = -1 + 2 * (face & 1);
						switch (face >>> 1) {
							case 0:
								nx += step;
								break;
							case 1:
								if ((ny += step) >= 0 && ny < 256) {
									break;
								}
								// Neighbours outside 0..255 in y are skipped.
								continue;
							case 2:
								nz += step;
								break;
							default:
								throw new IllegalStateException();
						}
						c_1601 chunk;
						c_680 section;
						if ((section = (chunk = getChunkAt(region, nx, nz)).m_8438()[ny >>> 4]) == null) {
							if (sky && opacity < 15 && ny >= chunk.m_8617(nx & 0xf, nz & 0xf)) {
								recheck = 1;
							}
						} else {
							int current;
							if ((current = sky ? section.m_1861(nx & 0xf, ny & 0xf, nz & 0xf)
									: section.m_4639(nx & 0xf, ny & 0xf, nz & 0xf)) > 0) {
								c_1652 state = section.m_4998(nx & 0xf, ny & 0xf, nz & 0xf);
								pos.m_1103(nx, ny, nz);
								int baseLight;
								int neighborOpacity;
								if (sky) {
									baseLight = ny >= chunk.m_8617(nx & 0xf, nz & 0xf) ? 15 : 0;
									neighborOpacity = computeBlockLight(state, region, pos);
								} else {
									baseLight = Services.instance.getLightValue(state, region, pos);
									neighborOpacity = clampLightLevel(Services.instance.getLightOpacity(state, region, pos),
											baseLight);
								}
								// Opacity must be at least 1 so that light strictly falls with
								// each step.
								if (!LightingConfig.$assertionsOff && neighborOpacity <= 0) {
									throw new AssertionError();
								}
								int newLight;
								// This neighbour's light could have come from this block. It is
								// reset to its own base light, queued at newLight to continue
								// spreading, and put on the relight list.
								if ((newLight = light - neighborOpacity) > baseLight && newLight >= current) {
									if (sky) {
										section.m_6981(nx & 0xf, ny & 0xf, nz & 0xf, baseLight);
									} else {
										section.m_9391(nx & 0xf, ny & 0xf, nz & 0xf, baseLight);
									}
									if (newLight > 1) {
										enqueue(queues[newLight - 2], nx - originX, ny, nz - originZ,
												neighborOpacity << 4 | newLight);
										if (baseLight > 1) {
											enqueue(relight, nx - originX, ny, nz - originZ,
													neighborOpacity << 4 | baseLight);
										}
									} else {
										enqueue(relight, nx - originX, ny, nz - originZ, neighborOpacity << 4 | baseLight);
									}
								} else if (current > opacity) {
									recheck = 1;
								}
							}
						}
					}
					if (recheck != 0) {
						c_1601 chunk = getChunkAt(region, blockX, blockZ);
						int floor;
						if (sky) {
							floor = blockY >= chunk.m_8617(blockX & 0xf, blockZ & 0xf) ? 15 : 0;
						} else {
							c_680 section;
							if ((section = chunk.m_8438()[blockY >>> 4]) != null) {
								c_1652 state = section.m_4998(blockX & 0xf, blockY & 0xf, blockZ & 0xf);
								pos.m_1103(blockX, blockY, blockZ);
								floor = Services.instance.getLightValue(state, region, pos);
							} else {
								floor = 0;
							}
						}
						// The block re-enters the relight list with its sky floor (15 at or above
						// the height map) or its own emitted light.
						enqueue(relight, blockX - originX, blockY, blockZ - originZ, opacity << 4 | floor);
					}
				}
			}
		}
	}

	public static int spawnCreatures(c_641 world, boolean hostile, boolean peaceful, boolean animals) {
		if (SpawnConfig.$assertionsDisabled$$$ && !world.f_5617.isEmpty() && (hostile || peaceful)) {
			SpawnState state;
			c_3031[] types = (state = SpawnConfig.spawnState).types;
			int typeCount = 0;
			c_3031[] allTypes;
			int length = (allTypes = SpawnConfig.creatureTypes).length;
			for (int index = 0; index < length; index++) {
				c_3031 type;
				// The type's own flag picks the peaceful or hostile switch. Types that need
				// animals are kept only when animals is set.
				if (((type = allTypes[index]).m_8681() ? peaceful : hostile) && (!type.m_7628() || animals)) {
					types[typeCount] = type;
					typeCount++;
				}
			}
			if (typeCount == 0) {
				return 0;
			}
			int[] counts = state.counts;
			ClassCounter classCounter = SpawnConfig.$assertionsDisabled$$$$ ? new ClassCounter() : null;
			ClassCounter counter = classCounter;
			int[] typeCounts = counts;
			int activeTypes = typeCount;
			c_3031[] activeTypeArray = types;
			c_2593 entityWorld = world;
			Arrays.fill(typeCounts, 0);
			// count existing creatures per type
			for (c_1996 entity : (List<c_1996>) (List) entityWorld.f_5403) {
				c_1996 candidateEntity;
				if ((candidateEntity = entity) instanceof c_1005) {
					c_1005 living = (c_1005) candidateEntity;
					int typeIndex;
					if ((typeIndex = Services.instance.findCreatureType(living, activeTypeArray, activeTypes)) >= 0) {
						typeCounts[typeIndex]++;
						if (SpawnConfig.$assertionsDisabled$$$$) {
							RemapHelper.recordClass(counter, ((Object) living).getClass());
						}
					}
				}
			}
			int remaining = Integer.MAX_VALUE;
			SpawnState spawnState = state;
			c_2593 playerWorld = world;
			LongHashSet chunkSet;
			(chunkSet = spawnState.chunkSet).clear();
			long[] boxes = spawnState.boxes;
			int boxCount = 0;
			int playerCount = 0;
			// one 15x15 chunk box around every player
			for (c_332 player : (List<c_332>) (List) playerWorld.f_5617) {
				c_332 candidate;
				if (!(candidate = player).m_5534()) {
					playerCount++;
					// Players in the same chunk add only one 15x15 box, centred 7 chunks out on
					// each side.
					if (RemapHelper.add(chunkSet, RemapHelper.chunkKey(candidate.f_8973, candidate.f_10563))) {
						if (boxCount == boxes.length) {
							spawnState.boxes = boxes = Arrays.copyOf(boxes, boxes.length << 1);
						}
						boxes[boxCount++] = packBox(candidate.f_8973 - 7, candidate.f_10563 - 7, 15, 15);
					}
				}
			}
			spawnState.boxCount = boxCount;
			// split overlapping boxes so that no chunk is covered twice
			if (boxCount > 0) {
				Arrays.sort(boxes, 0, boxCount);
				SpawnState mergeState = spawnState;
				long[] sorted = spawnState.boxes;
				int runStart = 0;
				long previous = sorted[0];
				int total = mergeState.boxCount;
				// The loop runs one step past the end so that the last run of Z-overlapping boxes
				// is flushed. A run ends when the next box starts at or after the Z end of the box
				// just before it.
				for (int index = 1; index <= total; index++) {
					if (index < total) {
						long next = sorted[index];
						// The box minimum Z is in the bits from 38 up and the Z depth is in the
						// low 6 bits. Because of this, the long sort orders boxes by minimum Z
						// first and depth is capped at 63.
						int previousEnd = (int) (previous >> 38) + ((int) previous & 0x3f);
						int nextStart = (int) (next >> 38);
						previous = next;
						if (nextStart < previousEnd) {
							continue;
						}
					}
					if (runStart != index - 1) {
						RemapHelper.sortRange(sorted, runStart, index, SpawnConfig.boxComparator);
						int groupStart = runStart;
						long last = sorted[runStart];
						for (int inner = runStart + 1; inner <= index; inner++) {
							if (inner < index) {
								long candidateBox = sorted[inner];
								int lastEnd = boxMinX(last) + boxWidth(last);
								int candidateStart = boxMinX(candidateBox);
								last = candidateBox;
								if (candidateStart < lastEnd) {
									continue;
								}
							}
							if (groupStart == inner - 1) {
								groupStart = inner;
							} else {
								int groupEnd = inner;
								int current = groupStart;
								SpawnState groupState = mergeState;
								long[] work = mergeState.boxes;
								int originalCount;
								int end = originalCount = groupState.boxCount;
								// Each box is clipped against every later box in its X group. A
								// zero entry marks a box that was fully absorbed and is skipped.
								while (current < groupEnd - 1) {
									long box;
									int minX = boxMinX(box = work[current]);
									int minZ = (int) (box >> 38);
									int maxX = minX + boxWidth(box);
									int maxZ = minZ + ((int) box & 0x3f);
									int write = end;
									int other = current + 1;
									while (true) {
										long otherBox;
										if ((otherBox = work[other]) != 0L) {
											int otherMinX = boxMinX(otherBox);
											int otherMinZ = (int) (otherBox >> 38);
											int otherMaxX = otherMinX + boxWidth(otherBox);
											int otherMaxZ = otherMinZ + ((int) otherBox & 0x3f);
											if (otherMinX < maxX && otherMaxX > minX && otherMinZ < maxZ && otherMaxZ > minZ) {
												int dMinX = otherMinX - minX;
												int dMaxX = otherMaxX - maxX;
												int dMinZ = otherMinZ - minZ;
												int dMaxZ = otherMaxZ - maxZ;
												if (dMinX >= 0 && dMaxX <= 0) {
													if (dMinZ >= 0) {
														if (dMaxZ <= 0) {
															work[other] = 0L;
														} else if (dMinX == 0 && dMaxX == 0 && otherMaxZ - minZ <= 63) {
															maxZ = otherMaxZ;
															work[other] = 0L;
														} else {
															work[other] = packBoxBounds(otherMinX, maxZ, otherMaxX, otherMaxZ);
														}
													} else if (dMinX == 0 && dMaxX == 0 && maxZ - otherMinZ <= 63) {
														minZ = otherMinZ;
														work[other] = 0L;
													} else {
														work[other] = packBoxBounds(otherMinX, otherMinZ, otherMaxX, minZ);
													}
												} else if (dMinZ >= 0 && dMaxZ <= 0) {
													if (dMinX >= 0) {
														if (!SpawnConfig.$assertionsDisabled$ && dMaxX <= 0) {
															throw new AssertionError();
														}
														if (dMinZ == 0 && dMaxZ == 0 && otherMaxX - minX <= 63) {
															maxX = otherMaxX;
															work[other] = 0L;
														} else {
															work[other] = packBoxBounds(maxX, otherMinZ, otherMaxX, otherMaxZ);
														}
													} else if (dMinZ == 0 && dMaxZ == 0 && maxX - otherMinX <= 63) {
														minX = otherMinX;
														work[other] = 0L;
													} else {
														work[other] = packBoxBounds(otherMinX, otherMinZ, minX, otherMaxZ);
													}
												} else if (dMinX <= 0 && dMaxX >= 0) {
													if (dMinZ <= 0) {
														if (dMaxZ >= 0) {
															minX = otherMinX;
															minZ = otherMinZ;
															maxX = otherMaxX;
															maxZ = otherMaxZ;
															work[other] = 0L;
														} else {
															if (!SpawnConfig.$assertionsDisabled$ && dMinX == 0 && dMaxX == 0) {
																throw new AssertionError();
															}
															minZ = otherMaxZ;
														}
													} else {
														if (!SpawnConfig.$assertionsDisabled$ && dMinX == 0 && dMaxX == 0) {
															throw new AssertionError();
														}
														maxZ = otherMinZ;
													}
												} else if (dMinZ <= 0 && dMaxZ >= 0) {
													if (dMinX <= 0) {
														if (!SpawnConfig.$assertionsDisabled$ && dMaxX >= 0) {
															throw new AssertionError();
														}
														if (!SpawnConfig.$assertionsDisabled$ && dMinZ == 0 && dMaxZ == 0) {
															throw new AssertionError();
														}
														minX = otherMaxX;
													} else {
														if (!SpawnConfig.$assertionsDisabled$ && dMinZ == 0 && dMaxZ == 0) {
															throw new AssertionError();
														}
														maxX = otherMinX;
													}
												} else {
													if (!SpawnConfig.$assertionsDisabled$
															&& (dMinX == 0 || dMaxX == 0 || dMinZ == 0 || dMaxZ == 0)) {
														throw new AssertionError();
													}
													// A corner overlap splits the other box in two. One
													// piece is appended past the group, and the array
													// doubles when it is full.
													if (write == work.length) {
														groupState.boxes = work = Arrays.copyOf(work, work.length << 1);
													}
													if (dMinX > 0) {
														if (dMinZ > 0) {
															work[write++] = packBoxBounds(otherMinX, maxZ, maxX, otherMaxZ);
														} else {
															work[write++] = packBoxBounds(otherMinX, otherMinZ, maxX, minZ);
														}
														work[other] = packBoxBounds(maxX, otherMinZ, otherMaxX, otherMaxZ);
													} else {
														if (dMinZ > 0) {
															work[write++] = packBoxBounds(minX, maxZ, otherMaxX, otherMaxZ);
														} else {
															work[write++] = packBoxBounds(minX, otherMinZ, otherMaxX, minZ);
														}
														work[other] = packBoxBounds(otherMinX, otherMinZ, minX, otherMaxZ);
													}
												}
											}
											// After the group ends, the scan moves on to pieces
											// appended by earlier boxes. When it reaches the old
											// end, the clipped box is stored, and the new pieces
											// are counted in for the next box.
											if (++other == groupEnd) {
												other = originalCount;
											}
											if (other == end) {
												work[current] = packBoxBounds(minX, minZ, maxX, maxZ);
												end = write;
												current++;
												break;
											}
										}
									}
								}
								groupState.boxCount = end;
								sorted = mergeState.boxes;
								groupStart = inner;
							}
						}
					}
					runStart = index;
				}
			}
			int players = playerCount;
			if (state.boxCount == 0) {
				return 0;
			}
			int area;
			// Each player adds 64 to the measured area. Area 225 with one player gives 289, and a
			// type's cap is its weight times 289 divided by the spawn divisor.
			int limitBase = (area = measureArea(state)) + (players << 6);
			int kept = 0;
			for (int index = 0; index < typeCount; index++) {
				c_3031 type;
				int missing;
				if ((missing = (int) ((float) ((type = types[index]).m_1406() * limitBase) / SpawnConfig.spawnDivisor)
						- counts[index]) > 0) {
					// Types and counts are compacted to the types still under their cap. From here
					// on, counts holds how many are missing.
					counts[kept] = missing;
					types[kept] = type;
					kept++;
				}
			}
			if (kept == 0) {
				return 0;
			}
			int keptCount = kept;
			c_150 spawnPoint = world.m_1505();
			int spawned = 0;
			if (SpawnConfig.$assertionsOff) {
				int min = Math.min(area, (int) (float) area);
				initPositions(state, area);
				Random random = world.f_2256;
				for (int index = 0; index < keptCount; index++) {
					// Takes the types in random order.
					int swap = index + random.nextInt(keptCount - index);
					c_3031 type = types[swap];
					types[swap] = types[index];
					counts[swap] = counts[index];
					int count = spawnInArea(world, area, min, type, classCounter, spawnPoint, state);
					spawned += count;
					// Spawning stops once remaining reaches zero.
					if ((remaining -= count) <= 0) {
						return spawned;
					}
				}
				return spawned;
			}
			for (int index = 0; index < keptCount; index++) {
				int count = spawnType(world, types[index], spawnPoint, state);
				if (!SpawnConfig.$assertionsDisabled$ && count < 0) {
					throw new AssertionError();
				}
				spawned += count;
			}
			return spawned;
		}
		return 0;
	}

	private static void fillSkyLightLayer(c_1601 chunk, int sectionY, c_680 section) {
		int sectionMinY = sectionY << 4;
		// Runs only when the tallest column is below the top of this section. Height 70 in section
		// 4 (min Y 64) fills rows 6..15 of that column with 15.
		if (maxOf(chunk.m_4173()) < sectionMinY + 16) {
			int[] heightMap = chunk.m_4173();
			c_3162 skyLightLayer = section.m_76();
			for (int column = 0; column < 256; column++) {
				for (int row = Math.max(0, heightMap[column] - sectionMinY); row < 16; row++) {
					// The layer index puts the row above the 8-bit column index.
					skyLightLayer.m_5131(row << 8 | column, 15);
				}
			}
		}
	}

	public static int getCount(RingQueue queue) {
		return queue.secondaryTail;
	}

	public static void markDirty(c_1601 chunk) {
		// The chunk must not already be flagged when it is marked dirty.
		if (!ChunkChecks.$assertionsOff && chunk.m_8389().f_5182) {
			throw new AssertionError();
		}
		chunk.m_8109(true);
	}

	private static c_1652 getBlockState(int id) {
		try {
			c_1652 blockState;
			// Unknown or out-of-range ids map to the default state.
			if ((blockState = (c_1652) Bootstrap.stateById.get(id)) != null) {
				return blockState;
			}
		} catch (IndexOutOfBoundsException ignored) {
			// unknown ids fall back to the default state
		}
		return Bootstrap.defaultState;
	}

	private static void spreadLight(LongBitSet[] levelQueues, LongBitSet levelMask, long[] nibbleBuffer,
			int maxHeight) {
		// Levels run from 15 down to 2. The queue for level L is levelQueues[L - 1], and the mask
		// gathers every position already lit at a higher level.
		for (int level = 15; level > 1; level--) {
			LongBitSet queue = levelQueues[level - 1];
			RemapHelper.union(levelMask, queue);
			int position = -1;
			while ((position = RemapHelper.nextSetBit(queue, position + 1)) >= 0) {
				// A position keeps x in bits 0-3, z in bits 4-7 and height from bit 8 up.
				int localX = position & 0xf;
				int height = position >>> 8;
				int localZ = position >>> 4 & 0xf;
				int belowPos;
				int belowLevel;
				if (height > 0 && !RemapHelper.get(levelMask, belowPos = position - 256)
						&& (belowLevel = level - ((int) (nibbleBuffer[belowPos >>> 4] >>> ((belowPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[belowLevel - 1], belowPos);
				}
				int backPos;
				int backLevel;
				if (localZ > 0 && !RemapHelper.get(levelMask, backPos = position - 16)
						&& (backLevel = level - ((int) (nibbleBuffer[backPos >>> 4] >>> ((backPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[backLevel - 1], backPos);
				}
				int leftPos;
				int leftLevel;
				if (localX > 0 && !RemapHelper.get(levelMask, leftPos = position - 1)
						&& (leftLevel = level - ((int) (nibbleBuffer[leftPos >>> 4] >>> ((leftPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[leftLevel - 1], leftPos);
				}
				int rightPos;
				int rightLevel;
				if (localX < 15 && !RemapHelper.get(levelMask, rightPos = position + 1)
						&& (rightLevel = level - ((int) (nibbleBuffer[rightPos >>> 4] >>> ((rightPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[rightLevel - 1], rightPos);
				}
				int frontPos;
				int frontLevel;
				if (localZ < 15 && !RemapHelper.get(levelMask, frontPos = position + 16)
						&& (frontLevel = level - ((int) (nibbleBuffer[frontPos >>> 4] >>> ((frontPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[frontLevel - 1], frontPos);
				}
				int abovePos;
				int aboveLevel;
				if (height < maxHeight && !RemapHelper.get(levelMask, abovePos = position + 256)
						&& (aboveLevel = level - ((int) (nibbleBuffer[abovePos >>> 4] >>> ((abovePos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[aboveLevel - 1], abovePos);
				}
			}
			// Positions already lit brighter are removed from the next lower queue.
			RemapHelper.subtract(levelQueues[level - 2], levelMask);
		}
	}

	private static void skipGzipHeader(ByteBuffer buffer) throws IOException {
		final int offset = buffer.position();
		int position = offset;

		// Reads are absolute, so the buffer position moves only once the header has been parsed.
		if (!(buffer.get(position++) == 0x1F && buffer.get(position++) == (byte) 0x8B))
			throw new IOException("invalid gzip magic");

		if (buffer.get(position++) != 0x08)
			throw new IOException("unsupported gzip compression format");

		final int flags = buffer.get(position++);
		position += 6; // MTIME, XFL, OS

		if ((flags & 0x04) != 0)
			position += 2 + (Short.reverseBytes(buffer.getShort(position)) & 0xFFFF);

		if ((flags & 0x08) != 0)
			while (buffer.get(position++) != 0);

		if ((flags & 0x10) != 0)
			while (buffer.get(position++) != 0);

		if ((flags & 0x2) != 0)
			position += 2;

		buffer.position(position);
		// Drops the 8-byte CRC32 and size trailer, so that only deflate data remains between
		// position and limit.
		final int limit = buffer.limit() - 8;
		buffer.limit(limit);
	}

	private static List getPendingList(LazyState data) {
		if (data.ready)
			return data.entries;
		// Returns null until the entries are marked ready.
		return null;
	}

	public static byte readBit(TagReader reader) {
		// Reads the lowest bit of the current byte without advancing the index.
		return (byte) (reader.bytes[reader.index] & 1);
	}
}
