package SynoLix;

/**
 * Immutable holder of the AWS certificate authentication settings. Every field is final and set
 * once in the constructor.
 */
public class AwsAuthConfig {

	/**
	 * The AWS certificate.
	 */
	private final String certificate;

	/**
	 * The AWS certificate password.
	 */
	private final String certificatePassword;

	/**
	 * The AWS private key.
	 */
	private final String privateKey;

	/**
	 * The AWS private key password.
	 */
	private final String privateKeyPassword;

	/**
	 * The AWS region.
	 */
	private final String region;

	/**
	 * The HMAC DateTime.
	 */
	private final DateTime hmacDateTime;

	/**
	 * The session duration.
	 */
	private final int sessionDuration;

	/**
	 * The Trust Anchor ARN.
	 */
	private final String trustAnchorArn;

	/**
	 * The profile ARN.
	 */
	private final String profileArn;

	/**
	 * The role ARN.
	 */
	private final String roleArn;

	/**
	 * Constructor.
	 *
	 * @param certificate         The certificate.
	 * @param certificatePassword The certificate password.
	 * @param privateKey          The private key.
	 * @param privateKeyPassword  The private key password.
	 * @param region              The region.
	 * @param hmacDateTime        The HMAC date time.
	 * @param sessionDuration     The session duration.
	 * @param trustAnchorArn      The trust anchor ARN.
	 * @param profileArn          The profile ARN.
	 * @param roleArn             The role ARN.
	 */
	public AwsAuthConfig(String certificate,
						 String certificatePassword,
						 String privateKey,
						 String privateKeyPassword,
						 String region,
						 DateTime hmacDateTime,
						 int sessionDuration,
						 String trustAnchorArn,
						 String profileArn,
						 String roleArn) {
		this.certificate = certificate;
		this.certificatePassword = certificatePassword;
		this.privateKey = privateKey;
		this.privateKeyPassword = privateKeyPassword;
		this.region = region;
		this.hmacDateTime = hmacDateTime;
		this.sessionDuration = sessionDuration;
		this.trustAnchorArn = trustAnchorArn;
		this.profileArn = profileArn;
		this.roleArn = roleArn;
	}

	/**
	 * Builds the config from connection properties. AWSCertificate and AWSPrivateKey are required;
	 * every other field may be null except the session duration and the HMAC time.
	 */
	public static AwsAuthConfig fromConnection(ConnectionProperties conn) throws ProviderException {
		// Validate the data
		ArgumentValidator.requireNonNull(conn, "connection");

		// Retrieve the *required* parameters
		String certificate = conn.getProperty("AWSCertificate");
		if (PropertyUtil.isNullOrEmpty(certificate)) {
			throw ExceptionFactory.create(new ErrorInfo(ErrorSource.CORE, 327683, "AWSCertificate"));
		}
		String certificate_format = conn.getProperty("AWSCertificateType");
		// With type PEM_FILE (any case), the property holds a file path and is replaced by the
		// file's contents. Any other type, including an unset one, keeps the value itself after
		// normalizeValue.
		if (PropertyUtil.equalsIgnoreCase(certificate_format, "PEM_FILE")) {
			try {
				certificate = PropertyUtil.readFile(certificate);
			} catch (Exception e) {
				// The message names the path, not the contents, since reading the file failed.
				throw ExceptionFactory.create(e, new ErrorInfo(ErrorSource.CORE, 327683, "Failed to read certificate from file '" + certificate + "'."));
			}
		}
		else {
			certificate = PropertyUtil.normalizeValue(certificate);
		}


		String privateKey = conn.getProperty("AWSPrivateKey");
		if (PropertyUtil.isNullOrEmpty(privateKey)) {
			throw ExceptionFactory.create(new ErrorInfo(ErrorSource.CORE, 327683, "AWSPrivateKey"));
		}
		String privateKeyFormat = conn.getProperty("AWSPrivateKeyType");
		// Same rule as the certificate: PEM_FILE means a path to read, otherwise the inline value
		// is normalized.
		if (PropertyUtil.equalsIgnoreCase(privateKeyFormat, "PEM_FILE")) {
			try {
				privateKey = PropertyUtil.readFile(privateKey);
			} catch (Exception e) {
				throw ExceptionFactory.create(e, new ErrorInfo(ErrorSource.CORE, 327683, "Failed to read private key from file '" + privateKey + "'."));
			}
		} else {
			privateKey = PropertyUtil.normalizeValue(privateKey);
		}

		// Retrieve the *optional* parameters
		String certificatePassword = conn.getProperty("AWSCertificatePassword");
		String privateKeyPassword = conn.getProperty("AWSPrivateKeyPassword");
		String region = AwsRegionUtil.normalize(conn.getProperty("AWSRegion"));
		// 3600 is the fallback handed to parseInt for this property.
		int sessionDuration = PropertyUtil.parseInt(conn.getProperty("AWSSessionDuration"), 3600);
		String trustAnchorArn = conn.getProperty("AWSTrustAnchorARN");
		String profileArn = conn.getProperty("AWSProfileARN");
		String roleArn = conn.getProperty("AWSRoleARN");
		DateTime dateTime;

		// A non-empty HMACDateTime pins the signing time. Otherwise the current time is captured
		// here, so two configs built moments apart hold different times.
		if (!PropertyUtil.isNullOrEmpty(conn.getProperty("HMACDateTime"))) {
			dateTime = DateTime.parse(conn.getProperty("HMACDateTime"));
		} else {
			dateTime = DateTime.now();
		}

		return new AwsAuthConfig(certificate, certificatePassword, privateKey, privateKeyPassword, region, dateTime, sessionDuration, trustAnchorArn, profileArn, roleArn);
	}

	public String getCertificate() {
		return this.certificate;
	}

	public String getCertificatePassword() {
		return this.certificatePassword;
	}

	public String getPrivateKey() {
		return this.privateKey;
	}

	public String getPrivateKeyPassword() {
		return this.privateKeyPassword;
	}

	public String getRegion() {
		return this.region;
	}

	public DateTime getHmacDateTime() {
		return this.hmacDateTime;
	}

	public int getSessionDuration() {
		return this.sessionDuration;
	}

	public String getTrustAnchorArn() {
		return this.trustAnchorArn;
	}

	public String getProfileArn() {
		return this.profileArn;
	}

	public String getRoleArn() {
		return this.roleArn;
	}
}
