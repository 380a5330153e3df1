/*
 * Maps the region names accepted by the AWSRegion property to AWS region codes. The static block
 * loads the REGIONS pairs into CODES once, when the class loads. normalize then looks a value up
 * there and passes anything unmatched through as a lower-cased code.
 */
package SynoLix;

import java.util.Hashtable;

/**
 * Turns the region names of the AWSRegion property (NORTHERNVIRGINIA) into AWS region codes (us-east-1).
 */
class AwsRegionUtil {
	/**
	 * Names and codes alternate, so the array length must stay even or the loader reads past its
	 * end.
	 */
	private static final String[] REGIONS = {
		"OHIO", "us-east-2", "NORTHERNVIRGINIA", "us-east-1", "NORTHERNCALIFORNIA", "us-west-1", "OREGON", "us-west-2",
		"CAPETOWN", "af-south-1", "HONGKONG", "ap-east-1", "TAIPEI", "ap-east-2", "HYDERABAD", "ap-south-2",
		"JAKARTA", "ap-southeast-3", "MALAYSIA", "ap-southeast-5", "MELBOURNE", "ap-southeast-4", "MUMBAI", "ap-south-1",
		"NEWZEALAND", "ap-southeast-6", "OSAKA", "ap-northeast-3", "SEOUL", "ap-northeast-2", "SINGAPORE", "ap-southeast-1",
		"SYDNEY", "ap-southeast-2", "THAILAND", "ap-southeast-7", "TOKYO", "ap-northeast-1", "CENTRAL", "ca-central-1",
		"CALGARY", "ca-west-1", "BEIJING", "cn-north-1", "NINGXIA", "cn-northwest-1", "FRANKFURT", "eu-central-1",
		"IRELAND", "eu-west-1", "LONDON", "eu-west-2", "MILAN", "eu-south-1", "PARIS", "eu-west-3",
		"SPAIN", "eu-south-2", "STOCKHOLM", "eu-north-1", "ZURICH", "eu-central-2", "TELAVIV", "il-central-1",
		"MEXICOCENTRAL", "mx-central-1", "BAHRAIN", "me-south-1", "UAE", "me-central-1", "SAOPAULO", "sa-east-1",
		"GOVCLOUDEAST", "us-gov-east-1", "GOVCLOUDWEST", "us-gov-west-1", "ISOLATEDUSEAST", "us-iso-east-1",
		"ISOLATEDUSEASTB", "us-isob-east-1", "ISOLATEDUSEASTF", "us-isof-east-1", "ISOLATEDUSSOUTHF", "us-isof-south-1",
		"ISOLATEDUSWEST", "us-iso-west-1", "ISOLATEDEUWEST", "eu-isoe-west-1" };
	private static final Hashtable<String, String> CODES = new Hashtable<String, String>();

	static {
		// Steps by two, putting each name in as the key and the entry after it as the value.
		for (int i = 0; i < REGIONS.length; i += 2) {
			CODES.put(REGIONS[i], REGIONS[i + 1]);
		}
	}

	/**
	 * Returns the code of a region name, ignoring case; any other value (a code already) trimmed and lower-cased; null for null.
	 */
	static String normalize(String region) {
		// Null returns early because trim, and a Hashtable lookup, would both throw on it.
		if (region == null) return null;
		String value = region.trim();
		// Keys are upper case, so " oregon " trims and upper-cases to OREGON and gives us-west-2.
		String code = CODES.get(value.toUpperCase());
		// A value that is not a name, such as "US-EAST-1", comes back as "us-east-1".
		return code != null ? code : value.toLowerCase();
	}
}
