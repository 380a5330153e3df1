package SynoLix;

/**
 * Takes the AWS credentials a connection sets (AWSAccessKey, AWSSecretKey, AWSSessionToken, AWSRegion) over those given.
 */
class CredentialLoader {
	static void load(Settings credentials, ConnectionProperties connection) {
		String[][] names = { { "AccessKey", "AWSAccessKey" }, { "SecretKey", "AWSSecretKey" },
				{ "SecurityToken", "AWSSessionToken" }, { "Region", "AWSRegion" } };
		for (String[] name : names) {
			if (!PropertyUtil.isEmpty(connection.getProperty(name[1]))) {
				credentials.setValue(name[0], connection.getProperty(name[1]));
			}
		}
	}
}
