package SynoLix;

/**
 * What the provider reads of a server's resources: the profile format (json or xml).
 */
public class ResourceInfo {
	private final String profileName;

	public ResourceInfo(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName() {
		return profileName;
	}
}
