package com.ralreno.onloc.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 外勤接口的 JSON 转换。
 * <p>
 * 解析：对象为 LinkedHashMap&lt;String, Object&gt;（保持键的顺序），数组为 Object[]，字符串、数字和布尔值都为
 * String（接口的字段按文本读取），null 为 null。
 * <p>
 * 生成：Map 为对象，Collection 和数组为数组，字符串、数字、布尔值原样写出，其他对象按其实例字段（含父类，
 * 不含静态、transient 和编译器生成的字段）写成对象。
 */
public class JsonCore {

	/** 解析一段 JSON 文本 */
	public static Object getObject(String json) {
		if (json == null) {
			return null;
		}
		Parser p = new Parser(json);
		p.skipWs();
		Object o = p.readValue();
		p.skipWs();
		// Text after the first value is an error, e.g. "{}x".
		if (p.pos < p.s.length()) {
			throw new IllegalArgumentException("JSON 末尾有多余内容，位置 " + p.pos);
		}
		return o;
	}

	/** 解析一个 JSON 数组为 List（元素为 LinkedHashMap、Object[] 或 String） */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getList(String json) {
		Object o = getObject(json);
		List<Object> list = new ArrayList<Object>();
		// A top-level array gives its elements. Any other non-null value becomes a one-element
		// list, and JSON null gives an empty list.
		if (o instanceof Object[]) {
			for (Object e : (Object[]) o) {
				list.add(e);
			}
		} else if (o != null) {
			list.add(o);
		}
		return list;
	}

	/** 把对象转为 JSON 文本 */
	public static String bean2Json(Object bean) {
		StringBuilder sb = new StringBuilder();
		write(sb, bean);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof CharSequence || o instanceof Character || o instanceof Enum) {
			quote(sb, o.toString());
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o.toString());
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Object e : ((Map<?, ?>) o).entrySet()) {
				Map.Entry<?, ?> en = (Map.Entry<?, ?>) e;
				if (!first) {
					sb.append(',');
				}
				first = false;
				// Keys go through String.valueOf, so a null key is written as "null".
				quote(sb, String.valueOf(en.getKey()));
				sb.append(':');
				write(sb, en.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			Iterator<?> it = ((Collection<?>) o).iterator();
			boolean first = true;
			while (it.hasNext()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, it.next());
			}
			sb.append(']');
		} else if (o.getClass().isArray()) {
			sb.append('[');
			int n = Array.getLength(o);
			for (int i = 0; i < n; i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, Array.get(o, i));
			}
			sb.append(']');
		} else {
			writeBean(sb, o);
		}
	}

	private static void writeBean(StringBuilder sb, Object bean) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the bean's class up to, but not including, Object.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
					continue;
				}
				own.add(f);
			}
			// Superclass fields are inserted in front, so base-class fields come first. A field
			// name repeated in a subclass keeps the base position but takes the subclass value.
			fields.addAll(0, own);
		}
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Field f : fields) {
			try {
				// Lets private fields be read.
				f.setAccessible(true);
				values.put(f.getName(), f.get(bean));
			} catch (Exception e) {
				// 读不到的字段不写出
			}
		}
		// Field values go through write again, so nested beans, lists and maps are written
		// recursively.
		write(sb, values);
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	private static class Parser {
		final String s;
		int pos;

		Parser(String s) {
			this.s = s;
		}

		void skipWs() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		IllegalArgumentException error(String what) {
			return new IllegalArgumentException("JSON 格式错误：" + what + "，位置 " + pos);
		}

		Object readValue() {
			skipWs();
			if (pos >= s.length()) {
				throw error("内容不完整");
			}
			char c = s.charAt(pos);
			if (c == '{') {
				return readObject();
			} else if (c == '[') {
				return readArray();
			} else if (c == '"') {
				return readString();
			} else if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			} else if (s.startsWith("true", pos)) {
				pos += 4;
				// true and false come back as the strings "true" and "false", like every other
				// scalar.
				return "true";
			} else if (s.startsWith("false", pos)) {
				pos += 5;
				return "false";
			} else if (c == '-' || (c >= '0' && c <= '9')) {
				int start = pos;
				// The number is returned as its exact source text, so "1.50" stays "1.50" and no
				// precision is lost.
				while (pos < s.length() && "+-.eE0123456789".indexOf(s.charAt(pos)) >= 0) {
					pos++;
				}
				return s.substring(start, pos);
			}
			throw error("意外的字符 '" + c + "'");
		}

		LinkedHashMap<String, Object> readObject() {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			pos++;
			skipWs();
			// An empty object is handled before the loop so that the loop can always require a
			// key.
			if (pos < s.length() && s.charAt(pos) == '}') {
				pos++;
				return map;
			}
			while (true) {
				skipWs();
				if (pos >= s.length() || s.charAt(pos) != '"') {
					throw error("缺少键名");
				}
				String key = readString();
				skipWs();
				if (pos >= s.length() || s.charAt(pos) != ':') {
					throw error("缺少 ':'");
				}
				pos++;
				// A duplicate key keeps its first position but takes the last value.
				map.put(key, readValue());
				skipWs();
				if (pos < s.length() && s.charAt(pos) == ',') {
					pos++;
				} else if (pos < s.length() && s.charAt(pos) == '}') {
					pos++;
					return map;
				} else {
					throw error("缺少 ',' 或 '}'");
				}
			}
		}

		Object[] readArray() {
			List<Object> list = new ArrayList<Object>();
			pos++;
			skipWs();
			if (pos < s.length() && s.charAt(pos) == ']') {
				pos++;
				// toArray gives the Object[] form that the class comment promises for arrays.
				return list.toArray();
			}
			while (true) {
				list.add(readValue());
				skipWs();
				if (pos < s.length() && s.charAt(pos) == ',') {
					pos++;
				} else if (pos < s.length() && s.charAt(pos) == ']') {
					pos++;
					return list.toArray();
				} else {
					throw error("缺少 ',' 或 ']'");
				}
			}
		}

		String readString() {
			StringBuilder sb = new StringBuilder();
			pos++;
			while (pos < s.length()) {
				char c = s.charAt(pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (pos >= s.length()) {
					// A backslash at the very end of the input falls through to the
					// unterminated-string error.
					break;
				}
				char e = s.charAt(pos++);
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					if (pos + 4 > s.length()) {
						throw error("\\u 转义不完整");
					}
					// Integer.parseInt throws NumberFormatException for non-hex digits. That is an
					// IllegalArgumentException, like the other parse errors.
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					// Any other escaped character is kept as itself, which covers \", \\ and \/.
					sb.append(e);
				}
			}
			throw error("字符串没有结束");
		}
	}
}
