package app.data;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigHolder;
import app.factory.Factory;
import app.factory.InstanceProvider;
import app.model.Note;
import app.notes.CapturedNotesFragment;
import app.notes.NoteAdapter;
import app.notes.NoteDiffCallback;
import app.persistence.BaseDatabase;
import app.persistence.Query;
import app.provider.ValueProvider;
import app.reflect.Allocator;
import app.reflect.InputStreamAllocator;
import app.reflect.ObjectMaker;
import app.reflect.StreamClassAllocator;
import app.reflect.UnsafeBackedAllocator;
import app.reflect.UnsupportedAllocator;
import app.scheduling.TaskScheduler;
import app.sqlapi.SqlDatabase;
import app.sqlimpl.FrameworkDatabase;
import app.sqlimpl.FrameworkStatement;
import app.sqlimpl.OpenHelper;
import app.statements.SharedStatement;
import app.store.RecordStore;
import app.support.CodedService;
import app.threads.ThreadLocalHolder;
import app.util.ColorUtils;
import app.work.WorkConfig;
import app.work.WorkRunner;
import app.work.WorkRunnerProvider;
import app.work.WorkScheduler;
import app.work.WorkStarter;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.db.AppDatabase_Impl;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * One holder serves several roles picked by kind, with first, second and third holding that role's
 * collaborators. Each method casts the fields as its matching constructor set them, so calling it
 * on another kind fails with ClassCastException.
 */
public final class DelegatingHolder implements Factory, ObjectMaker, Observer {
    public final int kind;

    public Object first;

    public Object second;

    public final Object third;

    public DelegatingHolder(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * A missing column gives a default: id 0, and null type, text and date. creationDate is read
     * as epoch milliseconds.
     */
    public static Note noteFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int typeIndex = cursor.getColumnIndex("noteTypeId");
        int textIndex = cursor.getColumnIndex("text");
        int dateIndex = cursor.getColumnIndex("creationDate");
        int id = idIndex == -1 ? 0 : cursor.getInt(idIndex);
        // The isNull check keeps a NULL type as null instead of turning it into a number.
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
     * Needs a kind-5 holder, where third is the delete statement and first is the database.
     */
    public void deleteNote(Note note) {
        BaseDatabase appDatabase = (AppDatabase_Impl) this.first;
        appDatabase.checkAccess();
        appDatabase.checkCanBeginTransaction();
        SqlDatabase writableDatabase = ((OpenHelper) appDatabase.openHelper).delegate.getWritableDatabase();
        // Syncs the change tracker with the writable database before the transaction opens.
        appDatabase.changeTracker.sync(writableDatabase);
        ((FrameworkDatabase) writableDatabase).sqliteDatabase.beginTransaction();
        try {
            SharedStatement deleteStatement = (SharedStatement) this.third;
            FrameworkStatement statement = deleteStatement.acquire();
            try {
                // bindLong takes the value first and then the 1-based index, so this binds note.id
                // to the first placeholder.
                statement.bindLong(note.id, 1);
                statement.statement.executeUpdateDelete();
            } finally {
                // Only the shared cached statement is marked free again.
                if (statement == deleteStatement.cachedStatement) {
                    deleteStatement.inUse.set(false);
                }
            }
            ((FrameworkDatabase) ((OpenHelper) appDatabase.openHelper).delegate.getWritableDatabase()).sqliteDatabase.setTransactionSuccessful();
        } finally {
            // This commits only if setTransactionSuccessful was reached. A failing delete rolls
            // back.
            appDatabase.endTransaction();
        }
    }

    /**
     * Looks up a public method named by second with parameter types third. A non-null first also
     * requires its return type to be assignable to first. Returns null when either check fails.
     */
    public Method findMethod(Class<?> cls) {
        Method method;
        String methodName = (String) this.second;
        Class[] parameterTypes = (Class[]) this.third;
        try {
            Method candidate = cls.getMethod(methodName, parameterTypes);
            // Bit 1 is Modifier.PUBLIC, so non-public matches are dropped.
            if ((candidate.getModifiers() & 1) == 0) {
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

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        // For kind 4 each element of third is cloned into the copy. The copy's second is a new
        // clone of first, not of this.second.
        if (this.kind == 4) {
            DelegatingHolder copy = new DelegatingHolder(((com.google.android.gms.internal.measurement.b_2) this.first).clone());
            Iterator it = ((ArrayList) this.third).iterator();
            while (it.hasNext()) {
                ((ArrayList) copy.third).add(((com.google.android.gms.internal.measurement.b_2) it.next()).clone());
            }
            return copy;
        }
        return super.clone();
    }

    /**
     * Throws AssertionError when the socket class has no matching method.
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
                // This rethrows the InvocationTargetException itself, unchecked, even though the
                // method declares no checked exceptions.
                throw sneakyThrow(e);
            }
        }
        throw new AssertionError("Method " + ((String) this.second) + " not supported for object " + socket);
    }

    /**
     * A missing or inaccessible method is ignored without error. A RuntimeException from the
     * target propagates, and any other target exception is wrapped in AssertionError.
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

    public Note findNoteById(long id) {
        Query query = Query.acquire(1, "SELECT * FROM notes WHERE id = ?");
        // Binding type 2 marks placeholder 1 as a long. Binding slots are 1-based.
        query.bindingTypes[1] = 2;
        query.longBindings[1] = id;
        BaseDatabase appDatabase = (AppDatabase_Impl) this.first;
        appDatabase.checkAccess();
        Cursor cursor = appDatabase.query(query);
        try {
            // Returns null when no row matches. Only the first row is read.
            return cursor.moveToFirst() ? noteFromCursor(cursor) : null;
        } finally {
            cursor.close();
            // The pooled query is released only after its cursor is closed.
            query.release();
        }
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        List list = (List) value;
        // A null list leaves the adapter and both views unchanged.
        if (list == null) {
            return;
        }
        NoteAdapter noteAdapter = (NoteAdapter) this.first;
        List currentNotes = noteAdapter.notes;
        // On the first delivery all rows are inserted without diffing.
        if (currentNotes == null) {
            noteAdapter.notes = list;
            noteAdapter.notifyItemRangeInserted(0, list.size());
        } else {
            // The diff is computed while adapter.notes still holds the old list. The list is
            // swapped before dispatch so rebinding reads the new items.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NoteDiffCallback(noteAdapter, list));
            noteAdapter.notes = list;
            diffResult.dispatchUpdatesTo(noteAdapter);
        }
        View noNotesView = ((CapturedNotesFragment) this.third).P().findViewById(R.id.no_notes_view);
        if (list.size() > 0) {
            // 8 is View.GONE and 0 is View.VISIBLE. Exactly one of the empty view and the list is
            // shown.
            noNotesView.setVisibility(8);
            ((RecyclerView) this.second).setVisibility(0);
        } else {
            ((RecyclerView) this.second).setVisibility(8);
            noNotesView.setVisibility(0);
        }
    }

    @Override
    public Object get() {
        // Kind 0 builds a ServiceRuntime and every other kind builds a WorkScheduler. Each call
        // fetches fresh dependencies and returns a new instance.
        switch (this.kind) {
            case 0:
                ColorUtils colorUtils = new ColorUtils(9);
                CodedService codedService = new CodedService(8);
                TaskScheduler taskScheduler = (TaskScheduler) ((ConfigHolder) this.first).get();
                WorkRunner workRunner = (WorkRunner) ((WorkRunnerProvider) this.second).get();
                WorkStarter workStarter = (WorkStarter) ((ThreadLocalHolder) this.third).get();
                return new ServiceRuntime(colorUtils, codedService, taskScheduler, workRunner, workStarter);
            default:
                Context context = (Context) ((InstanceProvider) this.first).instance;
                RecordStore recordStore = (RecordStore) ((ValueProvider) this.second).get();
                WorkConfig workConfig = (WorkConfig) ((ColorUtils) this.third).get();
                return new WorkScheduler(context, recordStore, workConfig);
        }
    }

    @Override
    public Object construct() {
        try {
            return ((Allocator) this.first).newInstance((Class) this.second);
        } catch (Exception e) {
            // Any allocation failure is wrapped, naming the requested type.
            throw new RuntimeException("Unable to invoke no-args constructor for " + ((Type) this.third)
                    + ". Register an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }

    /**
     * An empty kind-4 holder with two blank entries and no elements.
     */
    public DelegatingHolder() {
        this.kind = 4;
        this.first = new com.google.android.gms.internal.measurement.b_2("", 0L, null);
        this.second = new com.google.android.gms.internal.measurement.b_2("", 0L, null);
        this.third = new ArrayList();
    }

    public DelegatingHolder(com.google.android.gms.internal.measurement.b_2 source) {
        this.kind = 4;
        this.first = source;
        // second starts as an independent clone of source. third always starts empty.
        this.second = source.clone();
        this.third = new ArrayList();
    }

    /**
     * Picks the first allocator the runtime supports: Unsafe.allocateInstance, then
     * ObjectStreamClass.newInstance, then ObjectInputStream.newInstance, else an
     * UnsupportedAllocator. None of them run the target class's own constructors.
     */
    public DelegatingHolder(Class cls, Type type) {
        this.kind = 1;
        this.second = cls;
        this.third = type;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field declaredField = unsafeClass.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            this.first = new UnsafeBackedAllocator(declaredField.get(null), unsafeClass.getMethod("allocateInstance", Class.class));
        } catch (Exception unsafeError) {
            try {
                Method declaredMethod = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                declaredMethod.setAccessible(true);
                // Passing Object's constructor id means only Object's constructor runs for the new
                // instance.
                int constructorId = ((Integer) declaredMethod.invoke(null, Object.class)).intValue();
                Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Integer.TYPE);
                newInstanceMethod.setAccessible(true);
                this.first = new StreamClassAllocator(constructorId, newInstanceMethod);
            } catch (Exception streamClassError) {
                try {
                    Method newInstanceMethod = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstanceMethod.setAccessible(true);
                    this.first = new InputStreamAllocator(newInstanceMethod);
                } catch (Exception inputStreamError) {
                    this.first = new UnsupportedAllocator();
                }
            }
        }
    }

    public DelegatingHolder(AppDatabase_Impl appDatabase) {
        this.kind = 5;
        this.first = appDatabase;
        // Statement 0 goes in second and statement 1 in third. deleteNote uses third.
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
        throw (T) thrown;
    }
}
