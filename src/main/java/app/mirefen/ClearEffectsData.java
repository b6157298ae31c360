/*
 * Holds a mutable pair of boolean flags, with value equality and a readable toString.
 */
package app.mirefen;

public final class ClearEffectsData {
	public boolean isActive = false;
	public boolean isResetButton = false;


	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClearEffectsData)) return false;

		return this.isActive == ((ClearEffectsData) other).isActive
			&& this.isResetButton == ((ClearEffectsData) other).isResetButton;
	}

	@Override
	public int hashCode() {
		// It hashes the same two fields that equals compares, so equal instances get equal hashes.
		int result = Boolean.hashCode(isActive);
		result = 31 * result + Boolean.hashCode(isResetButton);
		return result;
	}

	@Override
	public String toString() {
		return "ClearEffectsData(isActive=" + isActive + ", isResetButton=" + isResetButton + ")";
	}
}
