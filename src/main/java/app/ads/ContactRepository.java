package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnera.bean.Contact;

import java.util.ArrayList;
import java.util.List;

/** Stores each contact's tone video choice, by contact id. */
public class ContactRepository {
    public final SharedPreferences store;

    public ContactRepository(Context context) {
        store = context.getSharedPreferences("um_contact_videos", Context.MODE_PRIVATE);
    }

    public static ContactRepository get(Context context) {
        return new ContactRepository(context);
    }

    /** Stores the contacts' choices and returns the contacts that were stored. */
    public List<Contact> filter(List<Contact> contacts) {
        List<Contact> stored = new ArrayList<>();
        for (Contact contact : contacts) {
            if (store.edit().putString(contact.getCid(), JsonUtils.toJson(contact)).commit()) {
                stored.add(contact);
            }
        }
        return stored;
    }
}
