/*
 * Builds one XML item fragment as a string through chained setter calls, then Build. Each setter
 * escapes its value and stores it already wrapped in its own element. Build joins every stored
 * fragment inside an item element in one fixed order. Fields that were never set, or only ever set
 * to null, add nothing to the output, so the item contains only the elements given. Nothing is
 * reset after Build, so the same builder can be built again or changed further.
 */
package com.almevex.plugin.format2;

/**
 * There is no XML declaration or root element beyond item, so callers that need a full document
 * must wrap the result themselves.
 */
public class ItemXMLBuilder {

	/**
	 * Each field holds either "" (omitted) or a complete fragment such as "<address>…</address>",
	 * never the raw value. Build appends the fields without further escaping.
	 */
	private String address = "";
	private String body = "";
	private String createAt = "";
	private String dateTime = "";
	private String day = "";
	private String description = "";
	private String email = "";
	private String endTime = "";
	private String hour = "";
	private String id = "";
	private String profileImgUrl = "";
	private String intro = "";
	private String lat = "";
	private String link = "";
	private String lon = "";
	private String min = "";
	private String mon = "";
	private String name = "";
	private String nickname = "";
	private String number = "";
	private String phoneNumber = "";
	private String pubDate = "";
	private String subject = "";
	private String screenName = "";
	private String sec = "";
	private String shareUrl = "";
	private String startTime = "";
	private String text = "";
	private String title = "";
	private String type = "";
	private String url = "";
	private String uri = "";
	private String userId = "";
	private String year = "";

	/**
	 * The element name is concatenated as given, with no escaping. This is sound here only because
	 * every caller passes a fixed literal name.
	 */
	private String createStartTag(String element) {
		return "<" + element + ">";
	}

	private String createEndTag(String element) {
		return "</" + element + ">";
	}

	/**
	 * Every setter follows the same pattern. A non-null value replaces any earlier value for that
	 * element, so the last call wins. Null is ignored, so a null call cannot clear a value that
	 * was set earlier. The builder itself is returned for chaining.
	 */
	public ItemXMLBuilder address(String val) {
		if (val != null) {
			// An empty string is not treated like null. address("") stores "<address></address>",
			// so Build emits an empty element instead of omitting it.
			this.address = createStartTag("address") + xmlEncode(val) + createEndTag("address");
		}
		return this;
	}

	public ItemXMLBuilder body(String val) {
		if (val != null) {
			this.body = createStartTag("body") + xmlEncode(val) + createEndTag("body");
		}
		return this;
	}

	public ItemXMLBuilder createAt(String val) {
		if (val != null) {
			this.createAt = createStartTag("createAt") + xmlEncode(val) + createEndTag("createAt");
		}
		return this;
	}

	public ItemXMLBuilder dateTime(String val) {
		if (val != null) {
			this.dateTime = createStartTag("dateTime") + xmlEncode(val) + createEndTag("dateTime");
		}
		return this;
	}

	public ItemXMLBuilder day(String val) {
		if (val != null) {
			this.day = createStartTag("day") + xmlEncode(val) + createEndTag("day");
		}
		return this;
	}

	public ItemXMLBuilder description(String val) {
		if (val != null) {
			this.description = createStartTag("description") + xmlEncode(val) + createEndTag("description");
		}
		return this;
	}

	public ItemXMLBuilder email(String val) {
		if (val != null) {
			this.email = createStartTag("email") + xmlEncode(val) + createEndTag("email");
		}
		return this;
	}

	public ItemXMLBuilder endTime(String val) {
		if (val != null) {
			this.endTime = createStartTag("endTime") + xmlEncode(val) + createEndTag("endTime");
		}
		return this;
	}

	public ItemXMLBuilder hour(String val) {
		if (val != null) {
			this.hour = createStartTag("hour") + xmlEncode(val) + createEndTag("hour");
		}
		return this;
	}

	public ItemXMLBuilder id(String val) {
		if (val != null) {
			this.id = createStartTag("id") + xmlEncode(val) + createEndTag("id");
		}
		return this;
	}

	/**
	 * Declared between id and intro, but Build emits profileImgUrl after phoneNumber. The output
	 * order comes from Build, not from the order of the setters or fields.
	 */
	public ItemXMLBuilder profileImgUrl(String val) {
		if (val != null) {
			this.profileImgUrl = createStartTag("profileImgUrl") + xmlEncode(val) + createEndTag("profileImgUrl");
		}
		return this;
	}

	public ItemXMLBuilder intro(String val) {
		if (val != null) {
			this.intro = createStartTag("intro") + xmlEncode(val) + createEndTag("intro");
		}
		return this;
	}

	public ItemXMLBuilder lat(String val) {
		if (val != null) {
			this.lat = createStartTag("lat") + xmlEncode(val) + createEndTag("lat");
		}
		return this;
	}

	public ItemXMLBuilder link(String val) {
		if (val != null) {
			this.link = createStartTag("link") + xmlEncode(val) + createEndTag("link");
		}
		return this;
	}

	public ItemXMLBuilder lon(String val) {
		if (val != null) {
			this.lon = createStartTag("lon") + xmlEncode(val) + createEndTag("lon");
		}
		return this;
	}

	public ItemXMLBuilder min(String val) {
		if (val != null) {
			this.min = createStartTag("min") + xmlEncode(val) + createEndTag("min");
		}
		return this;
	}

	public ItemXMLBuilder mon(String val) {
		if (val != null) {
			this.mon = createStartTag("mon") + xmlEncode(val) + createEndTag("mon");
		}
		return this;
	}

	public ItemXMLBuilder name(String val) {
		if (val != null) {
			this.name = createStartTag("name") + xmlEncode(val) + createEndTag("name");
		}
		return this;
	}

	public ItemXMLBuilder nickname(String val) {
		if (val != null) {
			this.nickname = createStartTag("nickname") + xmlEncode(val) + createEndTag("nickname");
		}
		return this;
	}

	public ItemXMLBuilder number(String val) {
		if (val != null) {
			this.number = createStartTag("number") + xmlEncode(val) + createEndTag("number");
		}
		return this;
	}

	public ItemXMLBuilder phoneNumber(String val) {
		if (val != null) {
			this.phoneNumber = createStartTag("phoneNumber") + xmlEncode(val) + createEndTag("phoneNumber");
		}
		return this;
	}

	public ItemXMLBuilder pubDate(String val) {
		if (val != null) {
			this.pubDate = createStartTag("pubDate") + xmlEncode(val) + createEndTag("pubDate");
		}
		return this;
	}

	public ItemXMLBuilder subject(String val) {
		if (val != null) {
			this.subject = createStartTag("subject") + xmlEncode(val) + createEndTag("subject");
		}
		return this;
	}

	public ItemXMLBuilder screenName(String val) {
		if (val != null) {
			this.screenName = createStartTag("screenName") + xmlEncode(val) + createEndTag("screenName");
		}
		return this;
	}

	public ItemXMLBuilder sec(String val) {
		if (val != null) {
			this.sec = createStartTag("sec") + xmlEncode(val) + createEndTag("sec");
		}
		return this;
	}

	public ItemXMLBuilder shareUrl(String val) {
		if (val != null) {
			this.shareUrl = createStartTag("shareUrl") + xmlEncode(val) + createEndTag("shareUrl");
		}
		return this;
	}

	public ItemXMLBuilder startTime(String val) {
		if (val != null) {
			this.startTime = createStartTag("startTime") + xmlEncode(val) + createEndTag("startTime");
		}
		return this;
	}

	/**
	 * For example, text("a<b") stores "<text>a&lt;b</text>".
	 */
	public ItemXMLBuilder text(String val) {
		if (val != null) {
			this.text = createStartTag("text") + xmlEncode(val) + createEndTag("text");
		}
		return this;
	}

	public ItemXMLBuilder title(String val) {
		if (val != null) {
			this.title = createStartTag("title") + xmlEncode(val) + createEndTag("title");
		}
		return this;
	}

	public ItemXMLBuilder type(String val) {
		if (val != null) {
			this.type = createStartTag("type") + xmlEncode(val) + createEndTag("type");
		}
		return this;
	}

	public ItemXMLBuilder url(String val) {
		if (val != null) {
			this.url = createStartTag("url") + xmlEncode(val) + createEndTag("url");
		}
		return this;
	}

	public ItemXMLBuilder uri(String val) {
		if (val != null) {
			this.uri = createStartTag("uri") + xmlEncode(val) + createEndTag("uri");
		}
		return this;
	}

	public ItemXMLBuilder userId(String val) {
		if (val != null) {
			this.userId = createStartTag("userId") + xmlEncode(val) + createEndTag("userId");
		}
		return this;
	}

	public ItemXMLBuilder year(String val) {
		if (val != null) {
			this.year = createStartTag("year") + xmlEncode(val) + createEndTag("year");
		}
		return this;
	}

	/**
	 * Only &, < and > are escaped. Quotes are left as they are, which is enough for element text
	 * but would not be for attribute values. The & replacement must run first; otherwise the
	 * ampersands introduced by &lt; and &gt; would be escaped again into &amp;lt;. For example,
	 * "a<b&c" becomes "a&lt;b&amp;c". Characters that XML forbids outright, such as most control
	 * characters, pass through unchanged.
	 */
	private String xmlEncode(String val) {
		return val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The output has no whitespace or newlines between elements, and the elements appear in
	 * Build's fixed order whatever order the setters were called in. For example, new
	 * ItemXMLBuilder().title("T").body("B").Build() returns
	 * "<item><body>B</body><title>T</title></item>". With no setters called, it returns
	 * "<item></item>".
	 */
	public String Build() {
		StringBuilder sb = new StringBuilder();
		sb.append(createStartTag("item"));

		sb.append(address);
		sb.append(body);
		sb.append(createAt);
		sb.append(dateTime);
		sb.append(day);
		sb.append(description);
		sb.append(email);
		sb.append(endTime);
		sb.append(hour);
		sb.append(id);
		sb.append(intro);
		sb.append(lat);
		sb.append(link);
		sb.append(lon);
		sb.append(min);
		sb.append(mon);
		sb.append(name);
		sb.append(nickname);
		sb.append(number);
		sb.append(phoneNumber);
		// This is the only field appended out of its declaration order; it sits between
		// phoneNumber and pubDate.
		sb.append(profileImgUrl);
		sb.append(pubDate);
		sb.append(subject);
		sb.append(screenName);
		sb.append(sec);
		sb.append(shareUrl);
		sb.append(startTime);
		sb.append(text);
		sb.append(title);
		sb.append(type);
		sb.append(url);
		sb.append(uri);
		sb.append(userId);
		sb.append(year);
		// Build does not clear the fields, so a second Build call returns the same string unless
		// setters ran in between.
		sb.append(createEndTag("item"));
		return sb.toString();
	}
}
