package network;

public interface ErrorListener {
    void onSessionExpired();

    void onError(String message);
}
