/*
 * Holds one permission name and a rationale flag, which PermissionManager's filtering fills in.
 */
package app.permission;

public class PermissionItem {

	private String name;
	private boolean rationaleNeeded = false;

	public PermissionItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRationaleNeeded(boolean rationaleNeeded) {
		this.rationaleNeeded = rationaleNeeded;
	}
}
