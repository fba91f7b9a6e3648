package app.permission;

public class PermissionItem {

	private String name;
	private boolean granted = false;

	public PermissionItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGranted(boolean granted) {
		this.granted = granted;
	}
}
