package com.b.w.mobile.ui.gchat.simple.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.chat.GroupMessage;

/**
 * The group chat's prebuilt message database (table group_message), opened from the
 * prepackaged asset by PrebuiltDbProvider.
 */
@Database(entities = {GroupMessage.class}, version = 1, exportSchema = false)
public abstract class MessageDatabase extends RoomDatabase {
  public abstract MessageDao messageDao();
}
