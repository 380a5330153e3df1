package SynoLix;

/**
 * Gives the AWS credentials of the environment (AWS_ACCESS_KEY_ID, AWS_SECRET_ACCESS_KEY, AWS_SESSION_TOKEN, AWS_REGION).
 */
class CredentialsProvider {
	static Settings get() {
		Settings credentials = new Settings();
		String[][] names = { { "AccessKey", "AWS_ACCESS_KEY_ID" }, { "SecretKey", "AWS_SECRET_ACCESS_KEY" },
				{ "SecurityToken", "AWS_SESSION_TOKEN" }, { "Region", "AWS_REGION" } };
		for (String[] name : names) {
			if (System.getenv(name[1]) != null) {
				credentials.setValue(name[0], System.getenv(name[1]));
			}
		}
		return credentials;
	}
}
