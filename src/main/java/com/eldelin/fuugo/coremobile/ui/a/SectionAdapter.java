package com.eldelin.fuugo.coremobile.ui.a;

import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;

import java.util.List;

/**
 * Lists the sections of a catalog, which must all be ContentSection objects.
 */
public final class SectionAdapter extends ContentAdapter
{
	public SectionAdapter(final List<? extends ContentItem> sections)
	{
		super(sections);
	}

	public ContentSection getSection(final int position)
	{
		return (ContentSection) getItem(position);
	}
}
