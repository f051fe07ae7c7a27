/*
 * Error callback that discards every Throwable, keeping failed similar-product searches silent.
 */
package com.dravovel.app.ui;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable error) {
    }
}
