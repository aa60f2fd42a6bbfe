package app.ads;

/** An image load request, as held by an ImageTarget. */
public interface ImageRequest {
}
