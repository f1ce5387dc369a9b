// Stand-in for the host: a model transformation held as a 4x4 matrix; as a model state it gives
// itself for every part.
package net.minecraftforge.common.model;

import java.util.Optional;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public class TRSRTransformation implements IModelState {
	private static final TRSRTransformation IDENTITY;

	static {
		Matrix4f m = new Matrix4f();
		m.setIdentity();
		IDENTITY = new TRSRTransformation(m);
	}

	private final Matrix4f matrix;

	public TRSRTransformation(Matrix4f matrix) {
		this.matrix = new Matrix4f(matrix);
	}

	public static TRSRTransformation identity() {
		return IDENTITY;
	}

	// The same transformation for coordinates with the origin at a block's corner instead of its
	// centre: translate by -0.5, apply, translate back.
	public static TRSRTransformation blockCenterToCorner(TRSRTransformation transform) {
		Matrix4f toCenter = new Matrix4f();
		toCenter.setIdentity();
		toCenter.setTranslation(new Vector3f(-0.5F, -0.5F, -0.5F));
		Matrix4f back = new Matrix4f();
		back.setIdentity();
		back.setTranslation(new Vector3f(0.5F, 0.5F, 0.5F));
		Matrix4f result = new Matrix4f(back);
		result.mul(transform.matrix);
		result.mul(toCenter);
		return new TRSRTransformation(result);
	}

	@Override
	public Optional apply(Optional part) {
		return Optional.of(this);
	}
}
