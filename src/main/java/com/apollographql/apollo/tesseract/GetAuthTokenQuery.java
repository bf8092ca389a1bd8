/*
 * Defines a single GraphQL query that exchanges a ticket string for an auth token, together with
 * the typed model its response is read into and written back from. A query object holds its
 * variables and hands the client a mapper, whose Data.Mapper reads the getAuthToken object through
 * GetAuthToken.Mapper. That mapper reads __typename and then hands the matching type name to
 * Fragments.Mapper, which fills the UserFields fragment. Each marshaller walks the same tree in
 * reverse, and each model class caches its toString and hashCode results in volatile transient
 * fields after the first call.
 */
package com.apollographql.apollo.tesseract;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.tesseract.fragment.UserFields;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetAuthTokenQuery implements Query<GetAuthTokenQuery.Data, GetAuthTokenQuery.Data, GetAuthTokenQuery.Variables> {
  /**
   * Identifier returned by operationId(); it is a fixed constant and is not derived from anything
   * else in this class.
   */
  public static final String OPERATION_ID = "87ff5365bcc44558a22bb1f57dba957e17f9b508999bfffb588af92fb34be789";

  /**
   * The selection set here has to stay in step with the ResponseField arrays and mappers below,
   * because responses are read by those field definitions and not by parsing this text.
   */
  public static final String QUERY_DOCUMENT = "query GetAuthTokenQuery($ticket: String!) {\n"
      + "  getAuthToken(ticket: $ticket) {\n"
      + "    __typename\n"
      + "    ...UserFields\n"
      + "  }\n"
      + "}\n"
      + "fragment UserFields on User {\n"
      + "  __typename\n"
      + "  profileId\n"
      + "  provider\n"
      + "  email\n"
      + "  ticket\n"
      + "  token\n"
      + "  social {\n"
      + "    __typename\n"
      + "    thumbnailUrl\n"
      + "    displayName\n"
      + "    created\n"
      + "  }\n"
      + "  entitlements {\n"
      + "    __typename\n"
      + "    prime {\n"
      + "      __typename\n"
      + "      isPrime\n"
      + "      adsDisabled\n"
      + "    }\n"
      + "    apps {\n"
      + "      __typename\n"
      + "      tester\n"
      + "    }\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAuthTokenQuery";
    }
  };

  private final GetAuthTokenQuery.Variables variables;

  /**
   * The ticket is rejected before Variables is built, so a null fails at construction rather than
   * later when the variables are serialized.
   */
  public GetAuthTokenQuery(@NotNull String ticket) {
    Utils.checkNotNull(ticket, "ticket == null");
    variables = new GetAuthTokenQuery.Variables(ticket);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetAuthTokenQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAuthTokenQuery.Data> responseFieldMapper() {
    // Each call returns a fresh mapper, and its nested mappers are created along with it.
    return new GetAuthTokenQuery.Data.Mapper();
  }

  @Override
  public GetAuthTokenQuery.Data wrapData(GetAuthTokenQuery.Data data) {
    // Data serves as both the raw and the wrapped type parameter, so it is passed through
    // unchanged.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Transient, so it is left out of Java serialization; the single "ticket" entry is added by
     * the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @NotNull
    private final String ticket;

    Variables(@NotNull String ticket) {
      this.ticket = ticket;
      this.valueMap.put("ticket", ticket);
    }

    @NotNull
    public String ticket() {
      return ticket;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the stored entry cannot be changed through valueMap().
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws java.io.IOException {
          // The key "ticket" must match the $ticket variable declared in QUERY_DOCUMENT.
          writer.writeString("ticket", ticket);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map states that getAuthToken's ticket argument is taken from the operation
     * variable named ticket, not from a literal value; the true flag marks the field as optional,
     * which agrees with authToken being nullable.
     */
    static final ResponseField[] fields = {
            ResponseField.forObject("getAuthToken", "getAuthToken", new UnmodifiableMapBuilder<String, Object>(1)
                            .put("ticket", new UnmodifiableMapBuilder<String, Object>(2)
                                    .put("kind", "Variable")
                                    .put("variableName", "ticket")
                                    .build())
                            .build(),
                    true, Collections.<ResponseField.Condition>emptyList())};

    @Nullable
    final GetAuthToken authToken;

    public Data(@Nullable GetAuthToken authToken) {
      this.authToken = authToken;
    }

    @Nullable
    public GetAuthToken getAuthToken() {
      return authToken;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When authToken is null, a null object marshaller is written for the field.
          writer.writeObject(fields[0], authToken != null ? authToken.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // This is a lazy cache; two threads racing here may each build the string, but both build
      // the same value from final fields.
      if ($toString == null) {
        $toString = "Data{"
            + "getAuthToken=" + authToken
            + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // The comparison is null-aware, so two Data instances that both lack authToken are equal.
        return ((this.authToken == null) ? (that.authToken == null) : this.authToken.equals(that.authToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // A separate flag is needed because 0 is a valid hash and cannot mark "not yet computed".
      if (!$hashCodeMemoized) {
        int h = 1;
        // For example, with a null authToken, h = 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (authToken == null) ? 0 : authToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetAuthToken.Mapper getAuthTokenMapper = new GetAuthToken.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reading the nested object is delegated to the reusable getAuthTokenMapper, which is
        // created once for each Data.Mapper.
        final GetAuthToken authToken = reader.readObject(fields[0], new ResponseReader.ObjectReader<GetAuthToken>() {
          @Override
          public GetAuthToken read(ResponseReader reader) {
            return getAuthTokenMapper.map(reader);
          }
        });
        return new Data(authToken);
      }
    }
  }

  public static class GetAuthToken {
    /**
     * Both entries use the response name __typename: the first reads it as a plain string, and the
     * second is a fragment condition that applies only when the type name is one of the listed
     * possible types ("User").
     */
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    @NotNull
    final String typename;

    @NotNull
    private final Fragments fragments;

    public GetAuthToken(@NotNull String typename, @NotNull Fragments fragments) {
      Utils.checkNotNull(typename, "__typename == null");
      this.typename = typename;
      Utils.checkNotNull(fragments, "fragments == null");
      this.fragments = fragments;
    }

    @NotNull
    public String __typename() {
      return this.typename;
    }

    @NotNull
    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The typename goes first, and then the fragment writes its own fields into the same
          // writer, so fragment fields land at the same object level rather than nested under a
          // key.
          writer.writeString(fields[0], typename);
          final ResponseFieldMarshaller $fragmentsMarshaller = fragments.marshaller();
          $fragmentsMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetAuthToken{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetAuthToken) {
        GetAuthToken that = (GetAuthToken) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // The multiply-then-xor steps are repeated for each field, so the field order affects the
        // result; equal typename and fragments always give equal hashes.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<GetAuthToken> {
      final Fragments.Mapper fragmentsMapper = new Fragments.Mapper();

      @Override
      public GetAuthToken map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // readConditional gives the callback the concrete type name, which Fragments.Mapper needs
        // in order to choose which fragment to read.
        final Fragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new GetAuthToken(typename, fragments);
      }
    }

    public static class Fragments {
      @NotNull
      final UserFields userFields;

      public Fragments(@NotNull UserFields userFields) {
        Utils.checkNotNull(userFields, "userFields == null");
        this.userFields = userFields;
      }

      @NotNull
      public UserFields userFields() {
        return this.userFields;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            UserFields $userFields = userFields;
            if ($userFields != null) {
              $userFields.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "userFields=" + userFields
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // The constructor has already rejected a null userFields, so no null check is needed
          // here.
          return this.userFields.equals(that.userFields);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= userFields.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final UserFields.Mapper userFieldsMapper = new UserFields.Mapper();

        @Override
        @NotNull
        public Fragments map(ResponseReader reader, @NotNull String conditionalType) {
          UserFields userFields = null;
          // UserFields is read only when the response type is one the fragment can apply to; for
          // any other type, userFields stays null and the checkNotNull on the next line fails, so
          // mapping a non-matching type throws instead of returning an empty fragment.
          if (UserFields.POSSIBLE_TYPES.contains(conditionalType)) {
            userFields = userFieldsMapper.map(reader);
          }
          final Fragments fragments = new Fragments(Utils.checkNotNull(userFields, "userFields == null"));
          return fragments;
        }
      }
    }
  }

  public static final class Builder {
    @NotNull
    private String ticket;

    /**
     * Package-private, so outside callers obtain a builder through GetAuthTokenQuery.builder().
     */
    Builder() {
    }

    /**
     * Returns this so that calls can be chained; a null is accepted here and is only rejected when
     * build() runs.
     */
    public Builder ticket(@NotNull String ticket) {
      this.ticket = ticket;
      return this;
    }

    public GetAuthTokenQuery build() {
      // A builder on which ticket() was never called fails here, before any query is created.
      ticket = Utils.checkNotNull(ticket, "ticket == null");
      return new GetAuthTokenQuery(ticket);
    }
  }
}
