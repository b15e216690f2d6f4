/*
 * Describes one level of the cache as read from XML, mostly as raw strings for type, region,
 * capacity, overflow flag and disk capacity, plus an optional nested Configuration. getRealRegion
 * picks the region name to use, and equality and hashing depend only on type and region, so levels
 * with the same pair count as duplicates in sets and maps.
 */
package com.quaravo.common.business.cache.distributed.descriptor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Fixes the element order JAXB uses when it writes a level back out as XML.
 */
@XmlType(propOrder = { "type", "region", "capacity", "overflowToDisk", "diskCapacity", "configuration" })
@XmlAccessorType(XmlAccessType.FIELD)
public class Level {

	@XmlElement(name = "type")
	private String type;

	@XmlElement(name = "region")
	private String region;

	// Capacity values are kept as text; nothing here parses them, so a bad number is not caught at
	// this point.
	@XmlElement(name = "capacity")
	private String capacity;

	@XmlElement(name = "overflow_to_disk")
	private String overflowToDisk;

	@XmlElement(name = "disk_capacity")
	private String diskCapacity;

	@XmlElement(name = "configuration", nillable = true)
	private Configuration configuration;

	public String getType() {
		return type;
	}

	public String getRegion() {
		return region;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getOverflowToDisk() {
		return overflowToDisk;
	}

	public String getDiskCapacity() {
		return diskCapacity;
	}

	// Falls back to the type when the region is null or empty; for example region "" and type "T"
	// gives "T", while region "R" gives "R".
	public String getRealRegion() {
		if (getRegion() != null && !getRegion().isEmpty()) {
			return getRegion();
		} else {
			return getType();
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setOverflowToDisk(String overflowToDisk) {
		this.overflowToDisk = overflowToDisk;
	}

	public void setDiskCapacity(String diskCapacity) {
		this.diskCapacity = diskCapacity;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("type", type).append("region", region).append("capacity", capacity)
				.append("overflowToDisk", overflowToDisk).append("diskCapacity", diskCapacity)
				.append("configuration", configuration).toString();
	}

	// Only type and region are compared, so two levels that differ just in capacity or
	// configuration are equal.
	@Override
	public boolean equals(Object other) {
		// A null argument fails the instanceof test, so it returns false rather than throwing.
		if (other instanceof Level == false) {
			return false;
		}
		Level castOther = (Level) other;
		return new EqualsBuilder().append(type, castOther.type).append(region, castOther.region).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, which keeps hashing consistent with equality.
		return new HashCodeBuilder().append(type).append(region).toHashCode();
	}
}
