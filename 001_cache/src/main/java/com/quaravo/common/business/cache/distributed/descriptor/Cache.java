/*
 * JAXB-bound root of a cache descriptor: unmarshalling a "cache" element fills the disk store path
 * and the list of levels straight into the fields, because field access is used, and callers then
 * read or swap those values through the accessors.
 */
package com.quaravo.common.business.cache.distributed.descriptor;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cache")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cache {

	@XmlElement(name = "disk_store_path")
	private String diskStorePath;

	@XmlElement(name = "level")
	private List<Level> levels;

	public List<Level> getLevels() {
		return levels;
	}

	/**
	 * Does the same as setLevels: it swaps the list reference and makes no copy.
	 */
	public void replaceLevels(List<Level> levels) {
		this.levels = levels;
	}

	public String getDiskStorePath() {
		return diskStorePath;
	}

	@Override
	public String toString() {
		// The disk store path is left out of this text.
		return "Cache [levels=" + levels + "]";
	}

	public void setDiskStorePath(String diskStorePath) {
		this.diskStorePath = diskStorePath;
	}

	public void setLevels(List<Level> levels) {
		this.levels = levels;
	}
}
