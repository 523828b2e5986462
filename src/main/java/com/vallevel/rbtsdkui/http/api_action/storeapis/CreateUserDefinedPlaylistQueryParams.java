/*
 * Holds parameters for creating a user-defined playlist, built through one of two builders that
 * fill different fields. The private constructor takes name and extra info, while the public one
 * takes name, image name and description, so either path leaves the other fields null.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

public class CreateUserDefinedPlaylistQueryParams {
    private String name;
    private String extra_info;
    private String imageName;
    private String description;

    public String getExtra_info() {
        return extra_info;
    }

    public String getName() {
        return name;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the builder's extraInfo into extra_info; being private, it can only be called from
     * inside this class.
     */
    private CreateUserDefinedPlaylistQueryParams(CreateUserDefinedPlaylistQueryParamsBuilder builder) {
        this.name = builder.name;
        this.extra_info = builder.extraInfo;
    }

    public static class CreateUserDefinedPlaylistQueryParamsBuilder {
        public String name;
        public String extraInfo;
    }

    /** Copies the name, image name and description that were set; the second argument is unused. */
    public CreateUserDefinedPlaylistQueryParams(Builder builder, Object unused) {
        this.name = builder.name;
        this.imageName = builder.imageName;
        this.description = builder.description;
    }

    public static class Builder {
        public String name;
        public String imageName;
        public String description;
    }
}
