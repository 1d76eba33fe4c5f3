/*
 * Bundles three helpers in one class, picked by the constructor that builds it, with first, second
 * and third holding different objects for each. Kind 5 is a Room-backed note DAO: insertNote and
 * deleteNote each run one shared statement inside their own transaction, and findNoteById maps a
 * row through noteFromCursor. Kind 2 is a LiveData observer that pushes each new note list into a
 * NoteAdapter and switches between the list and the empty view. Kind 1 is a Gson
 * ObjectConstructor, while the four-argument constructor serves findMethod and the two invoke
 * methods for reflective calls on an SSLSocket. Each method casts the fields to the types its role
 * expects, so calling it on a holder built for another role can fail with a ClassCastException.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import dao.NoteDao;
import model.note.Note;
import app.notes.CapturedNotesFragment;
import app.notes.NoteAdapter;
import app.notes.NoteDiffCallback;
import app.statements.SharedStatement;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.db.AppDatabase_Impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingHolder implements NoteDao, ObjectConstructor, Observer {
    /**
     * Set to 1, 2 or 5 by the dedicated constructors, or to any value by the four-argument one; no
     * method here reads it.
     */
    public final int kind;

    /**
     * Holds the database for kind 5, the NoteAdapter for kind 2 and the UnsafeAllocator for kind
     * 1; for reflective lookup it is the required return type, where null accepts any return type.
     */
    public Object first;

    /**
     * Holds the insert statement for kind 5, the RecyclerView for kind 2 and the Class to
     * instantiate for kind 1; for reflective lookup it is the method name.
     */
    public Object second;

    /**
     * Holds the delete statement for kind 5, the fragment for kind 2 and the Type, used only in
     * the error message, for kind 1; for reflective lookup it is the parameter type array.
     */
    public final Object third;

    public DelegatingHolder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Looks columns up by name, so a missing column (index -1) gives a default instead of
     * throwing: id 0, and null for type, text and date. creationDate is read as epoch
     * milliseconds, so a stored 86400000 becomes a Date one day after the epoch.
     */
    public static Note noteFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int typeIndex = cursor.getColumnIndex("noteTypeId");
        int textIndex = cursor.getColumnIndex("text");
        int dateIndex = cursor.getColumnIndex("creationDate");
        int id = idIndex == -1 ? 0 : cursor.getInt(idIndex);
        Integer noteTypeId = (typeIndex == -1 || cursor.isNull(typeIndex)) ? null : Integer.valueOf(cursor.getInt(typeIndex));
        String text = textIndex == -1 ? null : cursor.getString(textIndex);
        Date date = null;
        Long creationMillis = dateIndex == -1 ? null : cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex));
        if (creationMillis != null) {
            date = new Date(creationMillis.longValue());
        }
        return new Note(id, noteTypeId, text, date);
    }

    /**
     * Matches on note.id only. The delete commits only if setTransactionSuccessful is reached, so
     * if executeUpdateDelete throws, endTransaction rolls it back. The statement is released in
     * its own finally so the shared statement can be acquired again.
     */
    public void deleteNote(Note note) {
        RoomDatabase appDatabase = (AppDatabase_Impl) this.first;
        appDatabase.assertNotSuspendingTransaction();
        appDatabase.beginTransaction();
        try {
            SharedStatement deleteStatement = (SharedStatement) this.third;
            SupportSQLiteStatement statement = deleteStatement.acquire();
            try {
                // Binds note.id to the first placeholder.
                statement.bindLong(1, note.id);
                statement.executeUpdateDelete();
            } finally {
                deleteStatement.release(statement);
            }
            appDatabase.setTransactionSuccessful();
        } finally {
            appDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no public method matches the name and parameter types, or when first is
     * set and the found return type is not assignable to it. For example, with first =
     * String.class and a method returning byte[], the result is null.
     */
    public Method findMethod(Class<?> cls) {
        Method method;
        String methodName = (String) this.second;
        Class[] parameterTypes = (Class[]) this.third;
        try {
            Method candidate = cls.getMethod(methodName, parameterTypes);
            if ((candidate.getModifiers() & Modifier.PUBLIC) == 0) {
                candidate = null;
            }
            method = candidate;
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method != null) {
            Class returnType = (Class) this.first;
            if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                return null;
            }
        }
        return method;
    }

    /**
     * Mandatory variant: if findMethod finds nothing, it throws an AssertionError naming the
     * method and the socket, and the value the method returns is passed back to the caller.
     */
    public Object invokeMethod(SSLSocket socket, Object... args) {
        Method method = findMethod(socket.getClass());
        if (method != null) {
            try {
                return method.invoke(socket, args);
            } catch (IllegalAccessException e) {
                AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
                error.initCause(e);
                throw error;
            } catch (InvocationTargetException e) {
                // sneakyThrow throws the InvocationTargetException itself, undeclared. The throw
                // keyword only lets the method end in a throw statement, because the call never
                // returns.
                throw sneakyThrow(e);
            }
        }
        throw new AssertionError("Method " + this.second + " not supported for object " + socket);
    }

    /**
     * Optional variant: a missing method is a silent no-op, an IllegalAccessException is
     * swallowed, and the return value is discarded. A RuntimeException from inside the method is
     * rethrown as is, and anything else is wrapped in an AssertionError with it as the cause.
     */
    public void invokeOptionalMethod(SSLSocket socket, Object... args) {
        try {
            Method method = findMethod(socket.getClass());
            if (method == null) {
                return;
            }
            try {
                method.invoke(socket, args);
            } catch (IllegalAccessException ignored) {
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw ((RuntimeException) targetException);
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(targetException);
            throw error;
        }
    }

    /**
     * Only the first row is mapped, and null is returned when there is none. The cursor is closed
     * and the pooled query released in finally even if mapping throws, so the query must not be
     * used after this.
     */
    public Note findNoteById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE id = ?", 1);
        // Binds placeholder 1 as a long. Binding slots are 1-based.
        query.bindLong(1, id);
        RoomDatabase appDatabase = (AppDatabase_Impl) this.first;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = appDatabase.query(query);
        try {
            return cursor.moveToFirst() ? noteFromCursor(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Needs a kind-5 holder, where second is the insert statement. A note with id 0 gets a new row.
     */
    public long insertNote(Note note) {
        RoomDatabase appDatabase = (AppDatabase_Impl) this.first;
        appDatabase.assertNotSuspendingTransaction();
        appDatabase.beginTransaction();
        try {
            SharedStatement insertStatement = (SharedStatement) this.second;
            SupportSQLiteStatement statement = insertStatement.acquire();
            try {
                statement.bindLong(1, note.id);
                // Nullable columns bind SQL NULL rather than a default, so a note read back
                // through noteFromCursor keeps its nulls.
                if (note.noteTypeId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, note.noteTypeId);
                }
                if (note.text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, note.text);
                }
                if (note.date == null) {
                    statement.bindNull(4);
                } else {
                    // Stores the date as epoch milliseconds, the form that noteFromCursor turns
                    // back into a Date.
                    statement.bindLong(4, note.date.getTime());
                }
                long rowId = statement.executeInsert();
                // Success is marked before returning so that the outer finally commits; an
                // exception before this point skips it and endTransaction rolls back.
                appDatabase.setTransactionSuccessful();
                return rowId;
            } finally {
                insertStatement.release(statement);
            }
        } finally {
            appDatabase.endTransaction();
        }
    }

    /**
     * A null list is ignored, leaving both the adapter and the view visibility unchanged.
     */
    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        List list = (List) value;
        if (list == null) {
            return;
        }
        NoteAdapter noteAdapter = (NoteAdapter) this.first;
        List currentNotes = noteAdapter.notes;
        if (currentNotes == null) {
            // The first list is announced as a single range insert, so a list of 3 notes gives
            // notifyItemRangeInserted(0, 3).
            noteAdapter.notes = list;
            noteAdapter.notifyItemRangeInserted(0, list.size());
        } else {
            // calculateDiff runs before notes is replaced and dispatchUpdatesTo runs after it, so
            // the notifications arrive once the adapter already holds the new list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NoteDiffCallback(noteAdapter, list));
            noteAdapter.notes = list;
            diffResult.dispatchUpdatesTo(noteAdapter);
        }
        // requireActivity throws if the fragment is not attached, and the empty view is looked up
        // again on every change.
        View noNotesView = ((CapturedNotesFragment) this.third).requireActivity().findViewById(R.id.no_notes_view);
        if (list.size() > 0) {
            // Exactly one of the empty view and the list is shown.
            noNotesView.setVisibility(View.GONE);
            ((RecyclerView) this.second).setVisibility(View.VISIBLE);
        } else {
            ((RecyclerView) this.second).setVisibility(View.GONE);
            noNotesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an instance of the Class in second without running any constructor. Any failure is
     * wrapped in a RuntimeException that names the Type in third.
     */
    @Override
    public Object construct() {
        try {
            return ((UnsafeAllocator) this.first).newInstance((Class) this.second);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + this.third
                    + ". Register an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }

    public DelegatingHolder(Class cls, Type type) {
        this.kind = 1;
        this.second = cls;
        this.third = type;
        this.first = UnsafeAllocator.create();
    }

    /**
     * Statement 0 becomes the insert statement used by insertNote, and statement 1 becomes the
     * delete statement used by deleteNote.
     */
    public DelegatingHolder(AppDatabase_Impl appDatabase) {
        this.kind = 5;
        this.first = appDatabase;
        this.second = new SharedStatement(appDatabase, 0);
        this.third = new SharedStatement(appDatabase, 1);
    }

    public DelegatingHolder(CapturedNotesFragment capturedNotesFragment, NoteAdapter noteAdapter, RecyclerView recyclerView) {
        this.kind = 2;
        this.third = capturedNotesFragment;
        this.first = noteAdapter;
        this.second = recyclerView;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the generic cast is erased, so
        // the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
