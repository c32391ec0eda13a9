package com.obralix.tool.sdcard.recovery.AppContent.contacts;

/**
 * One raw contact as listed on the contacts screens. deleted is "yes" for a raw contact flagged
 * deleted and "no" for a live one. equals is not overridden: the selection matches instances.
 */
public class Contact {
    private String id;
    private String contactId;
    private String name;
    private String deleted;

    public Contact(String id, String contactId, String name, String deleted) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }
}
