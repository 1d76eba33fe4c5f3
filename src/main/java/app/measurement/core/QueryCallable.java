/*
 * Callable that runs one database query for a controller, chosen by queryType: 0 and 1 call
 * queryRecords, while 2 and any other value call queryEntries. Every branch first calls
 * ensureStarted and requireStarted on the database. It then passes the three strings in
 * constructor order and returns the query's result unchanged from call().
 */
package app.measurement.core;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int queryType;
    public final ControllerHolder owner;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    @Override
    public final Object call() {
        switch (this.queryType) {
            case 0:
                this.owner.controller.ensureStarted();
                MeasurementDatabase v = this.owner.controller.database;
                MeasurementController.requireStarted(v);
                return v.queryRecords(this.firstArg, this.secondArg, this.thirdArg);
            case 1:
                this.owner.controller.ensureStarted();
                MeasurementDatabase v2 = this.owner.controller.database;
                MeasurementController.requireStarted(v2);
                return v2.queryRecords(this.firstArg, this.secondArg, this.thirdArg);
            case 2:
                this.owner.controller.ensureStarted();
                MeasurementDatabase v3 = this.owner.controller.database;
                MeasurementController.requireStarted(v3);
                return v3.queryEntries(this.firstArg, this.secondArg, this.thirdArg);
            default:
                this.owner.controller.ensureStarted();
                MeasurementDatabase v4 = this.owner.controller.database;
                MeasurementController.requireStarted(v4);
                return v4.queryEntries(this.firstArg, this.secondArg, this.thirdArg);
        }
    }

    /**
     * The arguments are stored as given, with no checks here. Any queryType other than 0, 1 or 2
     * takes the default queryEntries branch.
     */
    public QueryCallable(ControllerHolder holder, String str, String str2, String str3, int i) {
        this.queryType = i;
        this.owner = holder;
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
    }
}
