/*
 * Holds the "configuration-param" entries of a level as a list bound by JAXB, and gives keyed
 * lookup through a map that is built on first request and then kept for later calls.
 */
package com.quaravo.common.business.cache.distributed.descriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.builder.ToStringBuilder;

@XmlType(propOrder = { "configurationParams" })
@XmlAccessorType(XmlAccessType.FIELD)
public class Configuration {

	@XmlElement(name = "configuration-param")
	private List<ConfigurationParam> configurationParams;

	// Marked transient, so field-based JAXB binding skips it; it is filled only by
	// getConfigurationParamsMap.
	transient private Map<String, ConfigurationParam> configurationParamsMap;

	public List<ConfigurationParam> getConfigurationParams() {
		return configurationParams;
	}

	public void setConfigurationParams(List<ConfigurationParam> configurationParams) {
		this.configurationParams = configurationParams;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("configurationParams", configurationParams).toString();
	}

	// Built once and then reused, so a list passed to setConfigurationParams after the first call
	// is not seen here. When two params share a key, the later one in the list wins, and a null
	// list gives an empty map.
	public Map<String, ConfigurationParam> getConfigurationParamsMap() {
		if (configurationParamsMap != null) {
			return configurationParamsMap;
		}
		configurationParamsMap = new HashMap<>();
		if (configurationParams != null) {
			for (ConfigurationParam configurationParam : configurationParams) {
				configurationParamsMap.put(configurationParam.getKey(), configurationParam);
			}
		}
		return configurationParamsMap;
	}
}
