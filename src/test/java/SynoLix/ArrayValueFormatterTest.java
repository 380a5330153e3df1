package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArrayValueFormatterTest {
	private final ConnectionSettings settings = new ConnectionSettings(new FormatSettings("yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));

	private ArrayValueFormatter formatter(String valueType) throws Exception {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("ArrayValueType", valueType);
		return ArrayValueFormatter.create(new ConnectionContext(settings), new ColumnMeta("tags", Types.ARRAY, "ARRAY", properties));
	}

	@Test
	void jsonFormatWritesAndReadsTypedArrays() throws Exception {
		assertNull(formatter("INTEGER"));
		settings.put(SettingKey.ArrayValueFormat, "json");
		ArrayValueFormatter integers = formatter("INTEGER");
		assertEquals("[1,null,3]", integers.format(Arrays.asList(1, null, "3")));
		assertEquals(Arrays.asList(1, null, 3), integers.parse(" [1, null ,\"3\"] "));
		ArrayValueFormatter dates = formatter("91");
		assertEquals("[\"2024-02-29\"]", dates.format(List.of(LocalDate.of(2024, 2, 29))));
		assertEquals(List.of(LocalDate.of(2024, 2, 29)), dates.parse("[\"2024-02-29\"]"));
		ArrayValueFormatter texts = formatter("VARCHAR");
		assertEquals("[\"a\\\"b\\u000a\"]", texts.format(List.of("a\"b\n")));
		assertEquals(List.of("a\"b\n"), texts.parse("[\"a\\\"b\\n\"]"));
		assertEquals("[true,true,false]", formatter("BOOLEAN").format(List.of("1", "t", "0")));
	}

	@Test
	void anotherFormatIsRefused() {
		settings.put(SettingKey.ArrayValueFormat, "XML");
		assertThrows(ComponentException.class, () -> formatter("INTEGER"));
	}

	@Test
	void anUnknownValueTypeIsRefused() {
		settings.put(SettingKey.ArrayValueFormat, "JSON");
		assertThrows(ComponentException.class, () -> formatter("WIDGET"));
	}

	@Test
	void textThatIsNotAJsonArrayIsRefused() throws Exception {
		settings.put(SettingKey.ArrayValueFormat, "JSON");
		ArrayValueFormatter integers = formatter("INTEGER");
		for (String text : new String[] { "1,2", "[1,]", "[1 2]", "[\"1]" }) {
			assertThrows(ComponentException.class, () -> integers.parse(text), text);
		}
	}
}
