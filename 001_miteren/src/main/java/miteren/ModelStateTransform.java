/*
 * A Forge IModelState that returns per-part transforms from packed int data. For a c_3139 part
 * other than c_3139.f_1783 whose bit is set in partMask, it returns the matrix from
 * Constants2.partTransform when that part has flags, and identity otherwise. An absent part, or
 * any c_3139 part when partMask is zero, takes the fallback path. Every other part gets
 * Optional.empty.
 */
package miteren;

import java.nio.DoubleBuffer;
import java.util.Optional;

import net.minecraftforge.common.model.IModelPart;
import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;

import unnamed.c_3139;

final class ModelStateTransform implements IModelState {
    private byte partMask;
    private int[] transformData;
    private byte fallbackMask;

    public ModelStateTransform(byte partMask, byte fallbackMask, int[] transformData) {
        // The data is checked by Constants2.checkTransforms against fallbackMask before any field
        // is assigned.
        Constants2.checkTransforms(transformData, fallbackMask, false, false);
        this.partMask = partMask;
        this.fallbackMask = fallbackMask;
        this.transformData = transformData;
    }

    @Override
    public Optional apply(Optional part) {
        boolean useFallback = !part.isPresent();
        if (!useFallback) {
            IModelPart modelPart = (IModelPart) part.get();
            if (modelPart instanceof c_3139) {
                c_3139 box = (c_3139) modelPart;
                if (box != c_3139.f_1783) {
                    if (partMask == 0) useFallback = true;
                    else {
                        int k = Constants2.partIndex(box);
                        if ((partMask & 1 << k) != 0) {
                            // Each part owns four bits of the first word, starting at bit 4k. For
                            // example, part 2 tests mask 15 << 8 = 0xF00.
                            if ((transformData[0] & 15 << (k << 2)) != 0) {
                                DoubleBuffer buf = Constants2.partTransform(transformData, box, false, null, null, null);
                                // A null buffer falls through to the identity transform.
                                if (buf != null)
                                    return Optional.of(ModelHelper2.fromMatrixBuffer(buf));
                            }
                            return Optional.of(TRSRTransformation.identity());
                        }
                    }
                }
            }
        }
        if (useFallback) {
            // With a zero fallbackMask, or when defaultTransform yields null, the fallback result
            // is the identity transform.
            if (fallbackMask != 0) {
                DoubleBuffer buf = Constants2.defaultTransform(transformData,
                        Constants2.selectMask(transformData[0], (byte) 0), fallbackMask, false, null, null, null);
                if (buf != null)
                    return Optional.of(ModelHelper2.fromMatrixBuffer(buf));
            }
            return Optional.of(TRSRTransformation.identity());
        }
        return Optional.empty();
    }
}
