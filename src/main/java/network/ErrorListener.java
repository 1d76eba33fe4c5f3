package network;

public interface ErrorListener {
    /** For calls whose failures need no answer. */
    ErrorListener IGNORED = new ErrorListener() {
        @Override
        public void onSessionExpired() {
        }

        @Override
        public void onError(String message) {
        }
    };

    void onSessionExpired();

    void onError(String message);
}
