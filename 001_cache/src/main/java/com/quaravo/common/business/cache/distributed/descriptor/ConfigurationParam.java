package com.quaravo.common.business.cache.distributed.descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * Maps a <configuration-param key="..."> element; its text is the value the key names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationParam {

	@XmlAttribute(name = "key")
	private String key;

	@XmlValue
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
