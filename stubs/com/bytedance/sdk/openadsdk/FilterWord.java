/* Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk) dislike word: plain, a name and its second-level options. */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {

	private final String name;
	private final List<FilterWord> options = new ArrayList<>();

	public FilterWord(String id, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addOption(FilterWord option) {
		options.add(option);
	}

	public List<FilterWord> getOptions() {
		return options;
	}

	public boolean hasSecondOptions() {
		return !options.isEmpty();
	}
}
