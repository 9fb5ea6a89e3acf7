package com.quarinex.template.core.auchor;

/**
 * A CMS view that can be an anchor of its page (SettingEntity.anchor), so the page can find it and
 * scroll to it.
 */
public interface IAnchorListener {

    void setCurrentAnchor(String anchor);

    String getCurrentAnchor();
}
